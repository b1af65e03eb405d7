/*
 * Submits feedback through the injected remote data source, passing a FeedbackLambda to
 * safeApiCall and returning its ResultData.
 */
package app.net.api.data.repository

import app.feedback.remote.FeedbackLambda
import app.feedback.remote.RemoteDataSource
import com.solvetix.clear.people.bean.FeedbackqBean
import com.solvetix.clear.people.bean.base.ResultData
import com.solvetix.clear.people.util.safeApiCall

/**
 * 反馈
 *
 * @property feedbackRemoteqDataSource RemoteDataSource
 */
class FeedbackRepository(private val feedbackRemoteqDataSource: RemoteDataSource) {

    suspend fun feedback(bean: FeedbackqBean): ResultData <String> {
        // Each call builds a new lambda pairing the data source with this bean.
        return safeApiCall(FeedbackLambda(feedbackRemoteqDataSource, bean))
    }
}
