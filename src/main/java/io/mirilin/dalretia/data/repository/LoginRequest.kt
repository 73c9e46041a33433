package io.mirilin.dalretia.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dalretia.holder.DalretiaAccess
import com.google.gson.Gson
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import kotlin.concurrent.thread

/** Signs in to the cloud with e-mail and password; the LiveData gives LOADING, then the answer code. */
class LoginRequest(val email: String, val password: String) {
    fun asLiveData(): LiveData<Resource<Any?>> = MutableLiveData(Resource<Any?>(Status.LOADING)).also { live ->
        thread {
            val (code, account) = runCatching { DalretiaAccess.requireInstance().handler.accountService.signIn(email, password) }.getOrDefault(900 to "")
            // The signed-in account and its tokens are kept in the account table and handed on to the app.
            if (code == 200) Gson().fromJson(account, AccountInfo::class.java).let { DalretiaDatabase.getInstance().accountDao().insert(it); AccountAgent.accountInfo = it }
            live.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
        }
    }
}
