package support.ext.core.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object RetrofitsClient {

    /**
     * Starts the activity with the given pairs as string extras.
     */
    fun startActivitys(context: Context, clazz: Class<out Activity>, params: Array<Pair<String, String>>) {
        val intent = Intent(context, clazz)
        for ((key, value) in params) {
            intent.putExtra(key, value)
        }
        context.startActivity(intent)
    }
}
