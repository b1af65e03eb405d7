/*
 * Adds the common headers built from headMap to every outgoing request and then proceeds. If that
 * call fails with UnknownHostException, it reads XokUtils.baseUrl before and after applying
 * BuConfig(false), rewrites the request URL and tries once more. Any other failure, or a failure
 * of that second try, goes to the caller.
 */
package com.solvetix.clear.people.api

import android.util.Log

import com.jljz.ok.XokUtils
import com.jljz.ok.yapi.BuConfig

import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Response

class HttpqCommonInterceptor(val headMap: Map<String, Any>?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // headMap!! throws NullPointerException when the interceptor was built with null, before
        // any network call.
        val builder = RequestqHeaderHelper.getCommonHeaders(request, headMap!!)
        val newRequest = builder.build()
        val response: Response
        try {
            response = chain.proceed(newRequest)
        } catch (e: Exception) {
            // On an unknown host, switch the base URL and retry the request once
            if (e is UnknownHostException) {
                try {
                    val oldBaseUrl = XokUtils.baseUrl
                    XokUtils.setConfig(BuConfig(false))
                    val newBaseUrl = XokUtils.baseUrl
                    // The builder already holds the common headers, so only the URL changes. If
                    // the old base URL is not in the URL, replace leaves it as it is.
                    builder.url(newRequest.url.toString().replace(oldBaseUrl, newBaseUrl))
                    val newRequest2 = builder.build()
                    Log.e(TAG, newRequest2.url.toString() + "=============新的请求url==============")
                    return chain.proceed(newRequest2)
                } catch (e1: Exception) {
                    throw e1
                }
            } else {
                throw e
            }
        }

        return response
    }

    companion object {
        const val TAG = "okhttp"
    }
}
