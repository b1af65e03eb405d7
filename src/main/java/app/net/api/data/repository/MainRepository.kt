/*
 * Requests update information from the remote data source by handing an UpdateStatusLambda to
 * safeApiCall.
 */
package app.net.api.data.repository

import app.feedback.remote.RemoteDataSource
import app.feedback.remote.UpdateStatusLambda
import com.solvetix.clear.people.bean.UpdateqBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.bean.base.ResultData
import com.solvetix.clear.people.util.safeApiCall

class MainRepository(private val mainDatasource: RemoteDataSource) {

    //更新
    suspend fun getUpdate(bean: UpdateqRequest): ResultData<UpdateqBean> {
        // Each call wraps the data source and request in a new lambda.
        return safeApiCall(UpdateStatusLambda(mainDatasource, bean))
    }
}
