/*
 * Web page for an agreement. initView sets the title from ARG_TITLE and gives the WebView a plain
 * WebViewClient. initData asks the backend for the agreement named by ARG_URL and loads its
 * protocolUrl. A code other than 200, a missing URL or any exception ends in a single failure
 * toast.
 */
package com.solvetix.clear.people.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.solvetix.clear.people.R
import com.solvetix.clear.people.api.RetrofitqClient
import com.solvetix.clear.people.ui.base.BaseqActivity
import com.solvetix.clear.people.util.ChannelQUtil
import com.solvetix.clear.people.util.StatusBarUtil
import kotlinx.coroutines.launch

/**
 * Agreement page: ARG_URL names the agreement, whose address the backend gives; ARG_TITLE is shown.
 */
class WQAActivity3 : BaseqActivity() {

    override fun setLayoutId(): Int = R.layout.activity_wqa3

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_web))
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra(WebQHelper.ARG_TITLE)
        // Without a WebViewClient, link navigation goes to an outside app; the default client
        // keeps the pages inside this view.
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
    }

    override fun initData() {
        // If ARG_URL is missing, nothing is requested and no toast is shown.
        val key = intent.getStringExtra(WebQHelper.ARG_URL) ?: return
        lifecycleScope.launch {
            try {
                // The coroutine runs on the main thread; Retrofit's suspend functions do their
                // network work off it.
                val response = RetrofitqClient(2).service.getAgreement("rrql", ChannelQUtil.getChannel(this@WQAActivity3), key)
                val url = response.data?.protocolUrl
                if (response.code == 200 && url != null) {
                    findViewById<WebView>(R.id.web_view).loadUrl(url)
                    // Only success skips the toast; every other path, including the empty catch,
                    // falls through to it.
                    return@launch
                }
            } catch (e: Exception) {
            }
            Toast.makeText(this@WQAActivity3, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
        }
    }
}
