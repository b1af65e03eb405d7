/*
 * Wraps a Kotlin lambda as a View.OnClickListener and passes the clicked view to it as non-null.
 */
package app.core.data.storage.util

import android.view.View

class ViewClickListener(val function: ((View) -> Unit)) : View.OnClickListener {
    override fun onClick(v: View?) {
        function(v!!)
    }
}
