package com.solvetix.clear.people.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.solvetix.clear.people.R
import com.solvetix.clear.people.ui.base.BaseqActivity

/**
 * Hint shown over a system settings page: where to turn the permission on.
 */
class UsageqDialogActivity : BaseqActivity() {

    override fun setLayoutId(): Int = R.layout.activity_usageq_dialog

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_usage_ok).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
