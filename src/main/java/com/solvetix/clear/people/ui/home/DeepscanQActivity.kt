/*
 * Runs a deep trash scan screen unless a deep scan was recorded in the last five minutes. On a
 * real scan it starts ring and colour animations, calls the engine scan, and starts a thread that
 * walks the installed packages. The thread posts each package to the main-thread handler, which
 * shows its Android/data path during the first 3 s, while the engine's progress callback updates
 * the running size. When the engine finishes, the result is stored in TrashManager, and 3 s later
 * DeepQClearActivity opens and this screen closes. initData stores the time that the five-minute
 * check reads, and the back key is swallowed throughout.
 */
package com.solvetix.clear.people.ui.home

import android.annotation.SuppressLint
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyroza.engine.trash.AVLTrashSet
import com.cyroza.engine.trash.AVLTurbojetEngine
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.CacheqInfo
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.AnimatorQUtils
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

import app.trash.TrashManager
import app.core.data.storage.util.FileSizeFormatter
import app.core.data.storage.trash.TrashSetCallback
import app.core.data.storage.trash.TrashSetScanListener

class DeepscanQActivity : BaseqActivity() {


    /**
     * Values for Message.what posted by MyThread: SCANNING while inside the first 3 s after
     * startTime, FINISH after that.
     */
    companion object {
        const val SCANNING = 100
        const val FINISH = 101
    }

    /**
     * Set in initView before fillData starts MyThread, which calls getInstalledPackages on it from
     * the worker thread.
     */
    private lateinit var pm: PackageManager

    private lateinit var animator: ValueAnimator

    /**
     * Started by fillData only on the scan path of initView; startTime is set just before start
     * and read by the thread to switch from SCANNING to FINISH.
     */
    private lateinit var thread: MyThread
    private var startTime: Long = 0
    private var i: Double = 0.0
    private val cacheqInfos: MutableList<CacheqInfo> = ArrayList()

    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to the
     * main looper and handleMessage may touch views even though MyThread sends from its own
     * thread.
     */
    private val handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SCANNING -> {
                    // Only SCANNING messages carry a PackageInfo in obj, so the cast is made only
                    // in this branch.
                    val info = msg.obj as PackageInfo
                    findViewById<TextView>(R.id.tv_path).text = "扫描路径： Android/data/" + info.packageName + "/files/"
                }
            }


        }
    }

    override fun setLayoutId(): Int = R.layout.activity_deepscan_q

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_sdql")
        // Skips the scan if the last deep scan time is under five minutes old: a value stored
        // 120000 ms ago gives 120000 < 300000, so FinishActivity opens with from_statu 4 and this
        // screen finishes.
        if (Date().time - SPUtils.getInstance().getLong("deepscan_time") < 5 * 60 * 1000) {
            // Replaces the activity's own intent property rather than using a local variable.
            intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 4)
            startActivity(intent)
            finish()
        } else {

            AnimatorQUtils.startAnimal(findViewById<ImageView>(R.id.iv_oval))
            AnimatorQUtils.startAnimal(findViewById<ImageView>(R.id.iv_oval_one))
            AnimatorQUtils.startAnimal(findViewById<ImageView>(R.id.iv_oval_two))
            AnimatorQUtils.startAnimal(findViewById<ImageView>(R.id.iv_oval_3))
            AnimatorQUtils.startAnimal(findViewById<ImageView>(R.id.iv_oval_4))

            i = Math.random() * 2 + 1

            // pm must be set before fillData, since MyThread reads it as soon as it starts.
            pm = packageManager
            fillData()

            animator =
                ObjectAnimator.ofInt(findViewById<RelativeLayout>(R.id.rl_title_bg), "backgroundColor", -492177, -16727693)
            animator.duration = 3000
            animator.setEvaluator(ArgbEvaluator())  //实现动态变色
            animator.start()


            // Reassigning the field drops its reference to the first animator, which keeps
            // running; both backgrounds fade over the same 3000 ms between the same two colours.
            animator =
                ObjectAnimator.ofInt(findViewById<LinearLayout>(R.id.ll_top_bg), "backgroundColor", -492177, -16727693)
            animator.duration = 3000
            animator.setEvaluator(ArgbEvaluator())  //实现动态变色
            animator.start()

            Glide
                .with(this)
                .load(R.drawable.ic_scan)
                .skipMemoryCache(true)
                .into(findViewById<ImageView>(R.id.iv_sm))

            // The engine reports running byte totals through scanProcess and the finished set once
            // through scanFinishResult.
            AVLTurbojetEngine.scanTrash(
                TrashSetScanListener(object : TrashSetCallback {
                    override fun scanFinishResult(set: AVLTrashSet?) {
                        // A null set is stored as is and its size is counted as 0, so the next
                        // screen sees an empty result.
                        TrashManager.getInstance().trashSet = set
                        TrashManager.getInstance().selectedSize =
                            FileSizeFormatter.formatSize(set?.totalSize ?: 0)

                        // Waits 3 s before hiding the rings, showing the totals and opening
                        // DeepQClearActivity, which reads the result just stored in TrashManager.
                        Handler().postDelayed({

                            findViewById<ImageView>(R.id.iv_oval).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_oval_one).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_oval_two).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_oval_3).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_oval_4).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_sm).visibility = View.GONE

                            startActivity(Intent(this@DeepscanQActivity, DeepQClearActivity::class.java))
                            finish()

                        }, 3000)
                    }

                    // Splits the formatted size at spaces into number and unit, e.g. "12.5 MB"
                    // gives "12.5" and "MB"; index 1 requires the formatted text to contain a
                    // space.
                    override fun scanProcess(l: Long) {
                        val size = FileSizeFormatter.formatSize(l)
                        findViewById<TextView>(R.id.tv_cache_size).text =
                            size.split(" ")[0]
                        findViewById<TextView>(R.id.tv_cacahe_unit).text =
                            size.split(" ")[1]

                    }
                }))

        }


    }

    /**
     * Records the scan time that the five-minute check in initView compares against, then posts a
     * "notifi" message on the default EventBus.
     */
    override fun initData() {
        SPUtils.getInstance().put("deepscan_time", Date().time)
        val message = MessageqWrap.getInstance("notifi")
        EventBus.getDefault().post(message);
    }

    /**
     * startTime is taken right before the thread starts, so the 3 s window in MyThread counts from
     * this point.
     */
    private fun fillData() {
        thread = MyThread()
        startTime = System.currentTimeMillis()
        thread.start()
    }

    /**
     * Consumes every back-key event so the key cannot leave the scan; all other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = getIntent().data
    }

    /**
     * Posts a "show" message on the default EventBus each time the screen is paused, including
     * when it hands off to the next activity.
     */
    override fun onPause() {
        super.onPause()
        val message = MessageqWrap.getInstance("show")
        EventBus.getDefault().post(message);
    }

    /**
     * Walks the installed packages on its own thread, pausing 100 ms before each one; at that pace
     * roughly the first 30 packages are posted as SCANNING before 3 s pass, and the rest are
     * posted as FINISH.
     */
    inner class MyThread : Thread() {
        override fun run() {
            cacheqInfos.clear()
            val packages = pm.getInstalledPackages(0)
            for (packageInfo in packages) {
                try {
                    // An interrupt only cuts this pause short; the loop still goes on to the next
                    // package.
                    sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val currentTimeMillis = System.currentTimeMillis()
                val message = Message.obtain()
                // After the 3 s mark obj stays null, which is why the handler reads obj only for
                // SCANNING.
                if (currentTimeMillis - startTime >= 3000) {
                    message.what = FINISH
                } else {
                    message.obj = packageInfo
                    message.what = SCANNING
                }
                handler.sendMessage(message)
            }
        }
    }
}
