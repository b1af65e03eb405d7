/*
 * Speed-up screen. initView first checks the time stored under speed_time and jumps to
 * FinishActivity if it is under five minutes old. Otherwise it ends the background processes of
 * recently used packages, shows the count and starts a three-second timer whose end opens
 * FinishActivity. initData, which BaseqActivity runs after initView, stores the current time and
 * posts a notifi event.
 */
package com.solvetix.clear.people.ui.home

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Ends the background processes of the apps used in the last hour (the usage-stats access the
 * callers check), then shows result 7. Within five minutes of the last run it goes straight there.
 */
class PhoneQSpeedActivity : BaseqActivity() {

    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // If the activity is already finishing, for example after leaving through the back
            // icon, the timer does not open the result screen.
            if (isFinishing) return
            toFinish()
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_phone_q_speed

    override fun initView(savedInstanceState: Bundle?) {
        // Five minutes is 300000 ms; a run 240000 ms ago skips straight to the result. A missing
        // key reads as a default in the past, so the first run is not skipped.
        if (Date().time - SPUtils.getInstance().getLong("speed_time") < 5 * 60 * 1000) {
            toFinish()
            return
        }
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_speed))
        findViewById<ImageView>(R.id.iv_speed_back).setOnClickListener {
            cdTimer.cancel()
            finish()
        }
        val count = killRecentApps()
        findViewById<TextView>(R.id.tv_speed_hint).text = "正在加速，已结束${count}个后台应用"
        cdTimer.start()
    }

    /**
     * Returns how many packages were asked to end their background processes.
     */
    private fun killRecentApps(): Int {
        val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val now = System.currentTimeMillis()
        // Daily buckets can reach back before the hour, so the filter keeps only packages whose
        // lastTimeUsed falls within the last 3600000 ms. Without usage access the query returns
        // nothing and the count is 0.
        val packages = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 60 * 1000, now)
            .filter { it.lastTimeUsed >= now - 60 * 60 * 1000 }
            .map { it.packageName }
            .filter { it != packageName }
            .toSet()
        for (pkg in packages) {
            am.killBackgroundProcesses(pkg)
        }
        return packages.size
    }

    private fun toFinish() {
        // Replaces this activity's intent property with the new one just before finishing.
        intent = Intent(this, FinishActivity::class.java)
        intent.putExtra("from_statu", 7)
        startActivity(intent)
        finish()
    }

    /**
     * Runs after initView even on the skip path, so every opening refreshes speed_time and posts
     * the event.
     */
    override fun initData() {
        SPUtils.getInstance().put("speed_time", Date().time)
        EventBus.getDefault().post(MessageqWrap.getInstance("notifi"))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key is consumed, so hardware back does nothing here; only the back icon or the
        // timer leaves the screen.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true
        else super.dispatchKeyEvent(event)
    }
}
