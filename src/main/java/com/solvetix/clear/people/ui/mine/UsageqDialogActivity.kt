package com.solvetix.clear.people.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvetix.clear.people.R

/**
 * Hint shown over a system settings page: where to turn the permission on. It keeps its
 * manifest theme, a floating window, not ThemeStore's.
 */
class UsageqDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usageq_dialog)
        findViewById<TextView>(R.id.tv_usage_ok).setOnClickListener { finish() }
    }
}
