package io.mirilin.dalretia.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import kotlin.concurrent.thread

/** Signs in to the cloud with e-mail and password; the LiveData gives LOADING, then the answer code. */
class LoginRequest(val email: String, val password: String) {
    fun asLiveData(): LiveData<Resource<Any?>> = MutableLiveData(Resource<Any?>(Status.LOADING)).also { live ->
        thread {
            val code = runCatching { DalretiaAccess.requireInstance().handler.accountService.signIn(email, password) }.getOrDefault(900)
            live.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
        }
    }
}
