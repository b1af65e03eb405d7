/*
 * Top-level helpers: a connectivity check that reads the active network's capabilities through the
 * application context, and a wrapper that turns any exception thrown by a suspending API call into
 * a ResultData.Error.
 */
package com.solvetix.clear.people.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.solvetix.clear.people.app.MyqApplication
import com.solvetix.clear.people.bean.base.ResultData

fun isInternetAvailable(): Boolean {
    val connectivityManager =
        MyqApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (connectivityManager == null) return false
    val activeNetwork = connectivityManager.activeNetwork
    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
    // Counts as online only over Wi-Fi, cellular or Ethernet; with no active network the
    // capabilities are null and the result is false.
    return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
}

suspend fun <T> safeApiCall(apiCall: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        apiCall()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
