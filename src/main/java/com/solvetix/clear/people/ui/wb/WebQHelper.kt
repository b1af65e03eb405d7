/*
 * Holds the intent-extra keys and a launcher that packs a URL, title and type into an explicit
 * Intent for WQAActivity3, plus a page-load callback interface whose SimpleWebLoadCallBack
 * implementation does nothing, so callers override only the hooks they need.
 */
package com.solvetix.clear.people.ui.wb

import android.content.Context
import android.content.Intent

object WebQHelper {
    const val VIP_URL = "https://vip.example/yql?version=0.3"
    const val ARG_TYPE = "type"
    const val ARG_TITLE = "title"
    const val ARG_URL = "url"

    interface WebLoadCallBack {
        fun loadBefore(url : String)
        fun loadComplete(url : String)
        fun loadError(url : String)
    }

    class SimpleWebLoadCallBack: WebLoadCallBack {
        override fun loadBefore(url: String) {
        }

        override fun loadComplete(url: String) {
        }

        override fun loadError(url: String) {
        }

    }

    /**
     * The url and title extras are put even when null, and type defaults to 0.
     */
    fun showWeb1(context: Context, url: String?, title: String?, type: Int = 0) {
        val args = Intent()
        args.putExtra(ARG_URL, url)
        args.putExtra(ARG_TITLE, title)
        args.putExtra(ARG_TYPE, type)
        args.setClass(context, WQAActivity3::class.java)
        context.startActivity(args)
    }


}
