/*
 * Scans the trash of one app package, shows the size as it grows, and then routes to either the
 * clean animation or the result screen. initView either skips the scan when the timestamp stored
 * under "wx_time" is under five minutes old, or starts the animations and the scan. The scan
 * callback stores the trash it found and its formatted size in TrashManager for
 * WeQChatAnimActivity to use. After the scan finishes, a 3-second delay picks the next screen by
 * trash size. initData records the current time under "wx_time", and EventBus messages are posted
 * on data setup and on every pause.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.trash.TrashManager
import app.core.data.storage.trash.AppTrashScanListener
import app.core.data.storage.util.FileSizeFormatter
import app.core.data.storage.trash.TrashScanCallback
import com.cyroza.engine.trash.AVLAppTrashInfo
import com.cyroza.engine.trash.AVLTurbojetEngine
import com.blankj.utilcode.util.SPUtils
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.MessageqWrap
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.AnimatorQUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import java.util.Date

class WeQChatClearActivity: BaseqActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_qwe_chat_clear
    }

    // The back key is swallowed while scanning
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"paqlds_wxzq")
        // A scan within the last five minutes goes straight to the result screen
        if ((Date().time - SPUtils.getInstance().getLong("wx_time"))/1000 < 5 * 60){
            var intent = Intent(this,FinishActivity::class.java).apply {
                putExtra("from_statu",5)
            }
            startActivity(intent)
            finish()
        } else {
            // The view starts one of its own widths to the left of its place and slides into it;
            // fillAfter keeps it at the end position after the 2 s run.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                -1f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            translateAnimation.duration = 2000
            translateAnimation.fillAfter = true
            findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(translateAnimation)
            AnimatorQUtils.startAnimal(findViewById(R.id.iv_oval))
            AnimatorQUtils.startAnimal(findViewById(R.id.iv_oval_one))
            AnimatorQUtils.startAnimal(findViewById(R.id.iv_oval_two))
            AnimatorQUtils.startAnimal(findViewById(R.id.iv_oval_3))
            AnimatorQUtils.startAnimal(findViewById(R.id.iv_oval_4))

            var scanCallback = object : TrashScanCallback{
                override fun scanFinish(info: AVLAppTrashInfo?) {
                    // A null info counts as size 0; the formatted text is split on its space into
                    // number and unit, so "4.2 KB" shows "4.2" and "KB".
                    findViewById<TextView>(R.id.tv_wc_size).text = FileSizeFormatter.formatSize(info?.size ?: 0).split(" ")[0]
                    findViewById<TextView>(R.id.tv_wc_unit).text = FileSizeFormatter.formatSize(info?.size ?: 0).split(" ")[1]
                    // WeQChatAnimActivity reads both values: appTrash is passed to cleanTrash, and
                    // cleanableSize seeds its number animation.
                    TrashManager.getInstance().appTrash = info
                    TrashManager.getInstance().cleanableSize = FileSizeFormatter.formatSize(info?.size ?: 0)
                    // The result stays on screen for 3 s before this screen is replaced, unless
                    // the user has left it by then.
                    Handler().postDelayed({
                        if (isFinishing) return@postDelayed
                        findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_oval_one).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_oval_two).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE

                        // Empty or missing trash goes straight to the result screen with extra 5;
                        // any positive size goes to the clean animation, which reaches that same
                        // screen after cleaning.
                        if (info?.size ?: 0 <= 0){
                            var intent = Intent(this@WeQChatClearActivity,FinishActivity::class.java).apply {
                                putExtra("from_statu",5)
                            }
                            startActivity(intent)
                            finish()
                        }else{
                            var intent = Intent(this@WeQChatClearActivity,WeQChatAnimActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    },3000)

                }

                override fun scanProcess(size: Long) {
                    findViewById<TextView>(R.id.tv_wc_size).text = FileSizeFormatter.formatSize(size).split(" ")[0]
                    findViewById<TextView>(R.id.tv_wc_unit).text = FileSizeFormatter.formatSize(size).split(" ")[1]
                }

            }
            // Results arrive through the wrapped callback: scanProcess with running totals, and
            // scanFinish with the final info.
            AVLTurbojetEngine.scanAppTrash("com.tencent.mm",
                AppTrashScanListener(scanCallback)
            )
        }

        // This button gives a way out of the screen while the back key is swallowed; it finishes
        // without waiting for the scan.
        findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        // Stamps the time of this visit, which the five-minute check in initView compares against.
        SPUtils.getInstance().put("wx_time",Date().time)
        EventBus.getDefault().post(MessageqWrap.getInstance("notifi"))

    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, including when this screen finishes to open the next one.
        EventBus.getDefault().post(MessageqWrap.getInstance("show"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
