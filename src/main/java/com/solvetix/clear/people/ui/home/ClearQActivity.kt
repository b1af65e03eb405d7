/*
 * Shows the quick clean screen. It counts the trash total shown by TrashManager down to zero and
 * then opens FinishActivity with from_statu 3, passing the launching isGuide flag along. initData
 * stamps "clear_time" and posts "notifi". If that stamp is less than five minutes old, initView
 * skips the animation. The hardware back key is swallowed, but the on-screen back image still
 * finishes the activity.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import com.solvetix.clear.people.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

import app.trash.TrashManager

class ClearQActivity : BaseqActivity() {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true
        else super.dispatchKeyEvent(event)
    }

    override fun initData() {
        SPUtils.getInstance().put("clear_time", Date().time)
        EventBus.getDefault().post(MessageqWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_ljql")
        // Read before intent is replaced, so both paths forward the value from the launching
        // intent.
        val isGuide = intent.getBooleanExtra("isGuide", false)
        // Uses the same "clear_time" key that DeepQClearActivity checks and writes. For example, a
        // stamp 120000 ms old is below 300000 and skips straight to FinishActivity.
        if (Date().time - SPUtils.getInstance().getLong("clear_time") < 1000 * 60 * 5) {
            intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 3)
            intent.putExtra("isGuide", isGuide)
            startActivity(intent)
            finish()
        } else {
            // Closes without going through FinishActivity.
            findViewById<ImageView>(R.id.iv_waste_back).setOnClickListener { finish() }
            StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
            // The extra defaults to 0 when the launcher did not supply it.
            var math = intent.getIntExtra("math", 0)
            findViewById<TextView>(R.id.tv_hint_statu).text = "正在清理..."
            // Without a passed size a random one is picked
            var clear_size = if (math == 0) {
                (200..500).random().toString()
            } else {
                math.toString()
            }
            findViewById<NumberAnimTextView>(R.id.natv).setDuration(2000)
            // Leaves the counter unset once the activity is closing.
            if (!isFinishing) {
                // Counts down from the number part of the current trash total to "0" over 2000 ms.
                findViewById<NumberAnimTextView>(R.id.natv).setNumber(TrashManager.getInstance().totalSize.split(" ")[0], "0")
            }
            // Runs after the 2000 ms count reaches "0" and carries the same from_statu and isGuide
            // values as the shortcut path.
            findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) return
                    intent = Intent(this@ClearQActivity, FinishActivity::class.java)
                    intent.putExtra("from_statu", 3)
                    intent.putExtra("isGuide", isGuide)
                    startActivity(intent)
                    finish()
                }
            })
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_q
    }
}
