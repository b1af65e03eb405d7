/*
 * Debounces view clicks with an RxBinding click stream.
 */
package com.solvetix.clear.people.util

import android.annotation.SuppressLint
import android.view.View

import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

object RxUtils {

    interface OnEvent{
        fun onEventClick()
    }

    /**
     * 防抖点击事件 默认两秒内只执行一次点击事件
     *
     * @param view View
     * @param onEvent OnEvent
     */
    @SuppressLint("CheckResult")
    fun doubleClick(view: View, onEvent: OnEvent) {
        // throttleFirst passes the first click, then drops every click for two seconds before
        // accepting another.
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                onEvent.onEventClick()
            }
    }
}
