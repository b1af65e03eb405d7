/*
 * Asks the repository for update information inside viewModelScope and publishes a successful
 * answer on updateLiveData.
 */
package com.solvetix.clear.people.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.data.repository.MainRepository
import com.solvetix.clear.people.bean.UpdateqBean
import com.solvetix.clear.people.bean.UpdateqRequest
import com.solvetix.clear.people.bean.base.ResultData
import kotlinx.coroutines.launch

class MainViewModel(private val repository: MainRepository) : ViewModel() {

    val updateLiveData = MutableLiveData<UpdateqBean>()

    /**
     * Only a successful answer reaches updateLiveData; failures are dropped.
     */
    fun fetchVersionMessage(request: UpdateqRequest) {
        // The coroutine is cancelled with the view model, so an answer that arrives after
        // onCleared is never posted.
        viewModelScope.launch {
            val result = repository.getUpdate(request)
            if (result is ResultData.Success) {
                // Setting value directly relies on viewModelScope running on the main dispatcher.
                updateLiveData.value = result.data
            }
        }
    }
}
