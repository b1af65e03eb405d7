/*
 * Shows a battery optimization screen that counts a percentage from 0 to 100 and then moves on to
 * FinishActivity with from_statu 2. initData stamps "battery_time" and posts a "notifi"
 * MessageqWrap on EventBus. initView compares that stored time with now and jumps straight to
 * FinishActivity when less than five minutes have passed. Otherwise it plays the Lottie animation,
 * and the counter's end listener starts cdTimer, whose onFinish opens FinishActivity and closes
 * this screen.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import com.solvetix.clear.people.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

class BatteryQOptActivity : BaseqActivity() {

    // The back key is swallowed while the optimization runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true
        else super.dispatchKeyEvent(event)
    }

    /**
     * A one-second timer with one interval, so onFinish fires once about 1000 ms after start; only
     * the counter's end listener starts it.
     */
    private val cdTimer = object : CountDownTimer(1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Stops a second FinishActivity from opening once this activity is already closing,
            // for example after the five-minute shortcut has finished it.
            if (isFinishing) return
            // Assigns the activity's own intent property rather than a local value.
            intent = Intent(this@BatteryQOptActivity, FinishActivity::class.java)
            intent.putExtra("from_statu", 2)
            startActivity(intent)
            finish()
        }
    }

    override fun initData() {
        // Saves the current epoch time in milliseconds, which initView reads back for its
        // five-minute check.
        SPUtils.getInstance().put("battery_time", Date().time)
        EventBus.getDefault().post(MessageqWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_cqsd")
        // 1000 * 60 * 5 is 300000 ms, so a stamp from three minutes ago (180000 ms) takes this
        // shortcut and one from six minutes ago does not.
        if (Date().time - SPUtils.getInstance().getLong("battery_time") < 1000 * 60 * 5) {
            val intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 2)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            findViewById<ImageView>(R.id.iv_battery_back).setOnClickListener {
            }
            StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_battery))
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsd.json")
            findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()

            // Over 2000 ms the counter runs from 0 to 100 with a "%" suffix, and its end listener
            // then adds the one-second timer, about three seconds in all.
            findViewById<NumberAnimTextView>(R.id.tv_per).setDuration(2000)
            findViewById<NumberAnimTextView>(R.id.tv_per).setNumber("0", "100")
            findViewById<NumberAnimTextView>(R.id.tv_per).setPostfixString("%")
            findViewById<NumberAnimTextView>(R.id.tv_per).setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) return
                    // FinishActivity opens from the timer's onFinish, not here, so the replacement
                    // text stays visible for that second.
                    cdTimer.start()
                    findViewById<NumberAnimTextView>(R.id.tv_per).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_battery_text2).text = "正在处理耗电应用…"
                }
            })
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_battery_q_opt
    }

    override fun onBackPressed() {
    }

}
