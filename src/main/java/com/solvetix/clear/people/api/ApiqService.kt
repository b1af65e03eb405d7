/*
 * Retrofit interface for the backend. Every call is a suspend function that returns the
 * BaseqResponse wrapper, so callers check code themselves. getUpdate and getFeedResult send bodies
 * through the Gson converter, while getAgreement and reportActivity pass query parameters. The
 * paths are relative to the base URL that BaseqRetrofitClient sets.
 */
package com.solvetix.clear.people.api

import com.solvetix.clear.people.bean.AgreementqConfig
import com.solvetix.clear.people.bean.FeedbackqBean
import com.solvetix.clear.people.bean.UpdateqBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.bean.base.BaseqResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiqService {

    @POST("api/config/get")
    suspend fun getUpdate(@Body request: UpdateqRequest): BaseqResponse<UpdateqBean>

    @POST("api/feedback/add")
    suspend fun getFeedResult(@Body bean: FeedbackqBean): BaseqResponse<String>

    @GET("api/agreement/get")
    suspend fun getAgreement(@Query("appSource") appSource: String, @Query("channel") channel: String,
                             @Query("key") key: String): BaseqResponse<AgreementqConfig>

    /**
     * A POST whose only input is the type in the query string; it sends no body.
     */
    @POST("api/report/activity")
    suspend fun reportActivity(@Query("type") type: String): BaseqResponse<String>
}
