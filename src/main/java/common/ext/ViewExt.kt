/*
 * Adds click() to any View, wrapping the lambda in ViewClickListener.
 */
package common.ext

import android.view.View
import app.core.data.storage.util.ViewClickListener

fun View.click(function: (View) -> Unit) {
    setOnClickListener(ViewClickListener(function))
}
