package com.solvetix.clear.people.api

import okhttp3.Request

object RequestqHeaderHelper {

    /**
     * A builder for the request with every entry of headMap added as a header.
     */
    fun getCommonHeaders(request: Request, headMap: Map<String, Any>): Request.Builder {
        val builder = request.newBuilder()
        for ((key, value) in headMap) {
            builder.header(key, value.toString())
        }
        return builder
    }
}
