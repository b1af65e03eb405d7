/*
 * Shows the cleanable size held by TrashManager in a 3-second number animation, then cleans the
 * stored app trash off the main thread and moves to FinishActivity. When the animation ends, a
 * worker thread calls AVLTurbojetEngine.cleanTrash and sends CLEAN_OK to mHandler, which runs on
 * the main looper and opens the result screen. Both the size text and the trash object must
 * already be stored in TrashManager before this screen starts.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.widget.RelativeLayout
import app.trash.TrashManager
import com.cyroza.engine.trash.AVLTurbojetEngine
import com.solvetix.clear.people.R
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.StatusBarUtil
import com.solvetix.clear.people.view.NumberAnimTextView

class WeQChatAnimActivity: BaseqActivity() {

    var CLEAN_OK: Int = 0
    /**
     * Worker that runs the clean; it is created only while null, and the handler sets it back to
     * null when the result message arrives.
     */
    var mCleanTh: Thread? = null

    // The back key is swallowed while the clean animation runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    val mHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            mCleanTh = null
            if (msg.what == CLEAN_OK){
                // This replaces the activity's own intent property with the one for the result
                // screen; the extra value 5 matches what the scan screen sends to FinishActivity.
                intent = Intent(this@WeQChatAnimActivity,FinishActivity::class.java)
                intent.putExtra("from_statu",5)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_qwe_chat_anim
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl_we_chat_clear)
        StatusBarUtil.setPaddingSmart(this,rl)
        findViewById<NumberAnimTextView>(R.id.natv).duration = 3000
        // cleanableSize is a formatted size such as "12.3 MB", so the split keeps only "12.3" for
        // the number view.
        findViewById<NumberAnimTextView>(R.id.natv).setNumber(TrashManager.getInstance().cleanableSize.split(" ")[0],"0")
        findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object : NumberAnimTextView.OnEndListener{
            override fun onEndListener() {
                if (mCleanTh == null) {
                    mCleanTh = Thread(object : Runnable {
                        override fun run() {
                            var errcode =
                                AVLTurbojetEngine.cleanTrash(TrashManager.getInstance().appTrash)
                            Log.e("wx clear ",if (errcode < 0) "failed" else "success")
                            // The message is sent whatever errcode was, so a failed clean still
                            // leads to the result screen.
                            mHandler.sendEmptyMessage(CLEAN_OK)
                        }
                    })
                }
                mCleanTh?.start()
            }
        })
    }

    override fun initData() {

    }


}
