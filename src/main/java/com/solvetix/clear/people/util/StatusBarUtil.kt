package com.solvetix.clear.people.util

import android.content.Context
import android.view.View

object StatusBarUtil {

    /**
     * Moves the view's content below the status bar: a fixed height grows by the bar's height and
     * the top padding takes it.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
