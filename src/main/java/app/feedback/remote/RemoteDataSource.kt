/*
 * Wraps two suspending server calls, one submitting feedback and one fetching update status, and
 * turns each reply into a ResultData. Each call builds a new RetrofitqClient(2) and suspends until
 * the service answers.
 */
package app.feedback.remote

import com.solvetix.clear.people.api.RetrofitqClient
import com.solvetix.clear.people.bean.FeedbackqBean
import com.solvetix.clear.people.bean.UpdateqBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.bean.base.ResultData
import java.io.IOException

class RemoteDataSource {
    /**
     * 提交反馈
     */
    suspend fun requestFeedback(bean: FeedbackqBean): ResultData<String> {
        val response = RetrofitqClient(2).service.getFeedResult(bean)

        // Only code 200 counts as success; any other code becomes an Error holding an IOException,
        // with the server message appended to the prefix without a space.
        if (response.code == 200) {
            return ResultData.Success(response.data)
        } else {
            // 处理错误响应
            return ResultData.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    /**
     * 获取更新状态
     */
    suspend fun updateStatus(request: UpdateqRequest): ResultData<UpdateqBean> {
        val response = RetrofitqClient(2).service.getUpdate(request)

        if (response.code == 200) {
            return ResultData.Success(response.data)
        } else {
            // 处理错误响应
            return ResultData.Error(IOException("Failed to ad" + response.message))
        }
    }
}
