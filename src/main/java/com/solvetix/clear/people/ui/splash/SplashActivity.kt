package com.solvetix.clear.people.ui.splash

import android.content.Intent
import android.os.Bundle
import com.solvetix.clear.people.R
import com.solvetix.clear.people.ui.MainActivity
import com.solvetix.clear.people.ui.base.BaseqActivity

/**
 * Launcher screen: opens MainActivity with the extras it was started with; MainActivity finishes it.
 */
class SplashActivity : BaseqActivity() {

    override fun setLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val main = Intent(this, MainActivity::class.java)
        intent.extras?.let { main.putExtras(it) }
        startActivity(main)
    }
}
