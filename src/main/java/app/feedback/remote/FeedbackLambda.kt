/*
 * Suspending function object: each call sends the held feedback bean through
 * dataSource.requestFeedback and returns that request's result.
 */
package app.feedback.remote

import com.solvetix.clear.people.bean.FeedbackqBean
import com.solvetix.clear.people.bean.base.ResultData

class FeedbackLambda(private val dataSource: RemoteDataSource, val bean: FeedbackqBean) : suspend () -> ResultData<String> {
    override suspend operator fun invoke(): ResultData<String> = dataSource.requestFeedback(bean)
}
