/*
 * Shows a virus scan screen that waits four seconds on a countdown and then opens FinishActivity
 * with from_statu 1, unless an antivirus run was recorded in the last five minutes. In that case
 * the same screen opens at once. initData stores the run time used by that check and posts a
 * "notifi" event. Leaving through the back image or onBackPressed cancels the countdown first, so
 * FinishActivity does not open after the user leaves, and pauses Glide requests.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

class KillQVirusActivity : BaseqActivity() {


    /**
     * Fires onFinish once after 4000 ms; onTick is empty, so the 1000 ms interval changes nothing
     * on screen.
     */
    private val cdTimer1: CountDownTimer = object : CountDownTimer(4000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Skips navigation if the activity is already closing, e.g. after finish was called
            // before the timer ran out.
            if (this@KillQVirusActivity.isFinishing) {
                return
            }
            // Replaces the activity's own intent property with the one it launches.
            this@KillQVirusActivity.intent =
                Intent(this@KillQVirusActivity, FinishActivity::class.java)
            this@KillQVirusActivity.intent.putExtra("from_statu", 1)
            this@KillQVirusActivity.startActivity(this@KillQVirusActivity.intent)
            finish()
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_kill_q_virus

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_bdcs")
        // Same five-minute throttle as the deep scan, keyed on "antivirus_time": a run stored
        // 60000 ms ago gives 60000 < 300000 and goes straight to the result.
        if (Date().time - SPUtils.getInstance()
                .getLong("antivirus_time") < 5 * 60 * 1000
        ) {
            val intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            cdTimer1.cancel()
            finish()

        } else {

            findViewById<ImageView>(R.id.iv_virus_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    cdTimer1.cancel()
                    finish()
                    Glide.with(this@KillQVirusActivity).pauseRequests()
                }

            })

            StatusBarUtil.setPaddingSmart(
                this@KillQVirusActivity,
                findViewById<RelativeLayout>(R.id.rl_virus)
            )

            // Started only on the scan path, after the back image handler is in place.
            cdTimer1.start()

        }


    }

    override fun initData() {
        SPUtils.getInstance().put("antivirus_time", Date().time)
        var message = MessageqWrap.getInstance("notifi");
        EventBus.getDefault().post(message);
    }

    /**
     * Back-key events are consumed here, so the back image is the on-screen way out.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Cancels the countdown so onFinish cannot open FinishActivity after leaving, then pauses this
     * activity's Glide requests.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer1.cancel()
        finish()
        Glide.with(this).pauseRequests()
    }
}
