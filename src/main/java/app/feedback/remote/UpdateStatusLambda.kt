/*
 * Binds an update-status request to a RemoteDataSource as a suspending no-argument function;
 * invoking it runs updateStatus with that stored request.
 */
package app.feedback.remote

import com.solvetix.clear.people.bean.UpdateqBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.bean.base.ResultData

class UpdateStatusLambda(private val dataSource: RemoteDataSource, val body: UpdateqRequest) : suspend () -> ResultData<UpdateqBean> {
    override suspend operator fun invoke(): ResultData<UpdateqBean> = dataSource.updateStatus(body)
}
