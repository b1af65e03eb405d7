/*
 * Builds Retrofit services. getService makes an OkHttp client with 10-second connect and read
 * timeouts and an HttpqCommonInterceptor carrying the app source, channel and version headers. It
 * then lets the subclass adjust the builder in handleBuilder and binds Gson conversion and
 * XokUtils.baseUrl.
 */
package com.solvetix.clear.people.api

import com.blankj.utilcode.util.AppUtils
import com.jljz.ok.XokUtils
import com.solvetix.clear.people.app.MyqApplication
import com.solvetix.clear.people.util.ChannelQUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseqRetrofitClient {

    /**
     * Subclasses set what is common to all their requests.
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * A service on the current base URL; one backend serves every hostType.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        // The map is built on each getService call, so the channel and version are read at that
        // moment; hostType is not used in this method.
        val headMap = mapOf<String, Any>(
            "appSource" to "rrql",
            "channel" to ChannelQUtil.getChannel(MyqApplication.CONTEXT),
            "version" to AppUtils.getAppVersionName()
        )
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HttpqCommonInterceptor(headMap))
        // Runs after the common settings, so a subclass can replace the timeouts; interceptors it
        // adds come after the common one.
        handleBuilder(builder)
        // The base URL is read when the service is created. A later XokUtils.setConfig affects
        // only services created after it.
        return Retrofit.Builder()
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(XokUtils.baseUrl)
            .build()
            .create(serviceClass)
    }
}
