/*
 * Cleans trash through AVLTurbojetEngine on a worker thread and then opens FinishActivity from the
 * main thread. The "clean_type" extra picks the mode. Type 0 cleans TrashManager's trashSet in one
 * call. Type 1 first applies the five-minute "clear_time" window and an empty-total check, then
 * cleans each trashList entry. The worker reports through mHandler, which clears mCleanTh, picks
 * from_statu 3 or 4 and finishes. onDestroy drops pending messages.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.cyroza.engine.trash.AVLTurbojetEngine
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil

import java.util.Date

import app.trash.TrashManager

class DeepQClearActivity : BaseqActivity() {
    /**
     * The message code the worker sends, which handleMessage matches.
     */
    private var CLEAN_OK = 0
    private var type = 0
    /**
     * Non-null while a worker exists, so toCleanTrash starts at most one at a time.
     */
    private var mCleanTh: Thread? = null
    /**
     * Bound to the main looper so the activity launch in handleMessage runs on the UI thread, not
     * the worker.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Cleared so a later toCleanTrash call may start a new worker.
            mCleanTh = null
            when {
                msg.what == CLEAN_OK -> {

                    if (isFinishing) return
                    intent = Intent(this@DeepQClearActivity, FinishActivity::class.java)
                    // Type 1 reports like ClearQActivity (3), and every other type reports 4.
                    intent.putExtra("from_statu", if (type == 1) 3 else 4)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true
        else super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_q_clear
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_deep_clear))
        // Defaults to 0, the whole-set clean, when the extra is missing.
        type = intent.getIntExtra("clean_type", 0)
        if (type == 1) {
            // Skip cleaning when it ran recently or nothing is left to clean
            if (Date().time - SPUtils.getInstance().getLong("clear_time") < 1000 * 60 * 5 || TrashManager.getInstance().totalSize.split(" ").get(0).toDouble() <= 0) {
                // The total counts as empty when its first space-separated token parses to zero or
                // less. For example, a first token of "0" gives 0.0.
                intent = Intent(this, FinishActivity::class.java)
                intent.putExtra("from_statu", 3)
                startActivity(intent)
                finish()
            } else {
            toCleanTrash()
            }
            // Stamped on both type 1 paths, while type 0 runs leave the five-minute window
            // unchanged.
            SPUtils.getInstance().put("clear_time", Date().time)
        } else {
            toCleanTrash()
        }
        findViewById<ImageView>(R.id.iv_deep_clear_back).setOnClickListener { finish() }
    }

    private fun toCleanTrash() {
        try {
            var ret: Long = 0
            // Both checks must pass. A call made while a worker is running, or after finish, does
            // nothing.
            if (!isFinishing && mCleanTh == null) {
                mCleanTh = Thread(
                    Runnable {
                        // A fixed three-second pause runs on the worker before any cleaning
                        // starts.
                        Thread.sleep(3000)
                        if (type == 0) {
                            ret = AVLTurbojetEngine.cleanTrash(TrashManager.getInstance().trashSet)
                        } else if (type == 1) {
                            // Only the last entry's result stays in ret. An empty list leaves ret
                            // at 0, which logs "success".
                            for (trashinfo in TrashManager.getInstance().trashList) {
                                ret = AVLTurbojetEngine.cleanTrash(trashinfo)
                            }
                        }
                        Log.e("deep clear ", if (ret < 0) "failed" else "success")
                        // Sent whatever ret holds, so FinishActivity opens after a failed clean
                        // too.
                        mHandler.sendEmptyMessage(CLEAN_OK)
                    })
                mCleanTh?.start()
            }
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending CLEAN_OK so handleMessage does not launch FinishActivity after this
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
