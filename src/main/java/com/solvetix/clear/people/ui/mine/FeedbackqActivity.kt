/*
 * Feedback form. The submit button calls submit, which trims the text and builds a FeedbackqBean
 * with the contact, app source, Android ID and version. It sends the bean through the injected
 * FeedbackRepository in lifecycleScope. A Success result shows a toast and closes the screen; any
 * other result keeps the form open so the user can try again.
 */
package com.solvetix.clear.people.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.net.api.data.repository.FeedbackRepository
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.FeedbackqBean
import com.solvetix.clear.people.bean.base.ResultData
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Sends the feedback text and contact to the backend; an empty text is refused.
 */
class FeedbackqActivity : BaseqActivity() {

    /**
     * inject is lazy, so Koin resolves the repository on first use in submit, after the
     * application has started Koin.
     */
    private val repository: FeedbackRepository by inject()

    override fun setLayoutId(): Int = R.layout.activity_feedbackq

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_feedback))
        findViewById<ImageView>(R.id.iv_feedback_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimming makes whitespace-only text count as empty. The contact field is not checked and
        // may be empty.
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = FeedbackqBean()
        bean.content = content
        bean.contactInformation = findViewById<EditText>(R.id.et_feedback_contact).text.toString().trim()
        bean.appSource = "rrql"
        bean.deviceId = DeviceUtils.getAndroidID()
        bean.appVersion = AppUtils.getAppVersionName()
        // lifecycleScope cancels the request if the activity is destroyed, so the toasts and
        // finish are then skipped.
        lifecycleScope.launch {
            // Anything other than Success, including Error, shows the failure toast.
            if (repository.feedback(bean) is ResultData.Success) {
                Toast.makeText(this@FeedbackqActivity, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this@FeedbackqActivity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
    }
}
