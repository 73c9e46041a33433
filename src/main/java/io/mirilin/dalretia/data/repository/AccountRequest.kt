package io.mirilin.dalretia.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.product.dalretia.services.account.AccountService
import resource.Resource
import kotlin.concurrent.thread

/** An account call to the cloud (sign-up, reset code); the LiveData gives LOADING, then the answer code. */
class AccountRequest(val call: (AccountService) -> Int) {
    fun asLiveData(): LiveData<Resource<Any?>> = MutableLiveData(Resource<Any?>(Status.LOADING)).also { live ->
        thread {
            val code = runCatching { call(DalretiaAccess.requireInstance().handler.accountService) }.getOrDefault(900)
            live.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
        }
    }
}
