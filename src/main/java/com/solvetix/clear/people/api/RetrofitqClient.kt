/*
 * A client that lazily creates an ApiqService for the given hostType and gives every OkHttp
 * builder the shared cookie jar.
 */
package com.solvetix.clear.people.api

import app.core.data.storage.util.CookieHolder
import okhttp3.OkHttpClient

class RetrofitqClient(hostType: Int) : BaseqRetrofitClient() {

    /**
     * 获取 ApiService
     */
    val service by lazy { getService(ApiqService::class.java, hostType) }

    /**
     * 设置 Client 公用属性
     */
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHolder.cookieJar)
    }
}
