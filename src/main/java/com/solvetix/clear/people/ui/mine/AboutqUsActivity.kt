/*
 * About screen. initView sets up the header through StatusBarUtil, shows "V " followed by the
 * installed version name, and makes the back icon finish. initData has nothing to load.
 */
package com.solvetix.clear.people.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil

class AboutqUsActivity : BaseqActivity() {

    override fun setLayoutId(): Int = R.layout.activity_aboutq_us

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_about))
        findViewById<TextView>(R.id.tv_about_version).text = "V " + AppUtils.getAppVersionName()
        findViewById<ImageView>(R.id.iv_about_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
