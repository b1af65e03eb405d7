/*
 * Cooling screen. initView skips to FinishActivity if cooling_time is under five minutes old.
 * Otherwise it reads the battery temperature, stores it in TrashManager, shows it and starts a
 * three-second timer that opens FinishActivity. initData, run next by BaseqActivity, stamps
 * cooling_time and posts a notifi event. The hardware back key is swallowed, so only the back icon
 * leaves early.
 */
package com.solvetix.clear.people.ui.tool

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.trash.TrashManager
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.ui.home.FinishActivity
import com.solvetix.clear.people.util.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Reads the battery temperature into TrashManager.smallThreshold, cools for 3 s, then shows
 * result 11. Within five minutes of the last run it goes straight there.
 */
class PhoneQCoolingActivity : BaseqActivity() {

    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // If the activity is already finishing, for example after the back icon, the timer
            // does not open the result screen.
            if (isFinishing) return
            toFinish()
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_phone_q_cooling

    override fun initView(savedInstanceState: Bundle?) {
        // Same five-minute window of 300000 ms as the speed-up screen, tracked under its own key.
        if (Date().time - SPUtils.getInstance().getLong("cooling_time") < 5 * 60 * 1000) {
            toFinish()
            return
        }
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_cooling))
        findViewById<ImageView>(R.id.iv_cooling_back).setOnClickListener {
            cdTimer.cancel()
            finish()
        }
        // The battery broadcast is sticky, so registering without a receiver returns the last one.
        val battery = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2. A missing
        // broadcast or extra gives 0.0.
        val tem = (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0
        TrashManager.getInstance().smallThreshold = tem
        // The Double is printed as is, so 31.2 shows as 31.2 and 30 shows as 30.0.
        findViewById<TextView>(R.id.tv_cooling_tem).text = "${tem}℃"
        findViewById<TextView>(R.id.tv_cooling_hint).text = "正在降温…"
        cdTimer.start()
    }

    private fun toFinish() {
        intent = Intent(this, FinishActivity::class.java)
        intent.putExtra("from_statu", 11)
        startActivity(intent)
        finish()
    }

    /**
     * Runs after initView even when it skipped ahead, so every opening refreshes cooling_time and
     * posts the event.
     */
    override fun initData() {
        SPUtils.getInstance().put("cooling_time", Date().time)
        EventBus.getDefault().post(MessageqWrap.getInstance("notifi"))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key is consumed, so hardware back cannot interrupt the timer.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true
        else super.dispatchKeyEvent(event)
    }
}
