package com.solvetix.clear.people.api

import android.util.Log

import com.jljz.ok.XokUtils
import com.jljz.ok.yapi.BuConfig

import java.net.UnknownHostException

import u9b1au8836u77e1u7cf4.u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836
import u9b1au8836u77e1u7cf4.u9c45u7c3eu98b1u9f47u7229u9f47u9dd9u7ac8

/**
 * Any headers come from headMap; building this interceptor with null makes the first request throw
 * at headMap!!.
 */
class HttpqCommonInterceptor(val headMap: Map<String, Any>?) : u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836 {

    override fun intercept(chain: u7cf4u7c72u8c9cu9c45u9c45u7ac8u8836.u8836u9c45u9f15): u9c45u7c3eu98b1u9f47u7229u9f47u9dd9u7ac8 {
        val request = chain.蠶鱅鼕()
        val builder = RequestqHeaderHelper.getCommonHeaders(request, headMap!!)
        val newRequest = builder.蠶鱅鼕()
        val response: u9c45u7c3eu98b1u9f47u7229u9f47u9dd9u7ac8
        try {
            response = chain.鬚鬚鷙貜籲(newRequest)
        } catch (e: Exception) {
            // On an unknown host, switch the base URL and retry the request once
            if (e is UnknownHostException) {
                try {
                    // baseUrl is read before and after setConfig; the retry URL is the old URL
                    // with that prefix text swapped.
                    val oldBaseUrl = XokUtils.baseUrl
                    XokUtils.setConfig(BuConfig(false))
                    val newBaseUrl = XokUtils.baseUrl
                    builder.竈爩(newRequest.鬚鬚鷙貜籲.鼕蠶鱅爩鬚蠶鬚.replace(oldBaseUrl, newBaseUrl))
                    val newRequest2 = builder.蠶鱅鼕()
                    Log.e(TAG, newRequest2.鬚鬚鷙貜籲.鼕蠶鱅爩鬚蠶鬚 + "=============新的请求url==============")
                    // Only one retry: if this call fails, its exception reaches the caller.
                    return chain.鬚鬚鷙貜籲(newRequest2)
                } catch (e1: Exception) {
                    throw e1
                }
            } else {
                // Exceptions other than UnknownHostException are rethrown unchanged.
                throw e
            }
        }

        return response
    }

    companion object {
        const val TAG = "okhttp"
    }
}
