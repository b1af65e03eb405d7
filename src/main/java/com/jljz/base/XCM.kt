package com.jljz.base

import android.util.Log
import com.solvetix.clear.people.api.RetrofitqClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object XCM {

    /**
     * Tells the backend the app was active; a failure is only logged.
     */
    fun reqReportActivity(type: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                RetrofitqClient(2).service.reportActivity(type)
            } catch (e: Exception) {
                Log.e("XCM", "report failed: $e")
            }
        }
    }
}
