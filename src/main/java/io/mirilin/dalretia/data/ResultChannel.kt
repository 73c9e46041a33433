package io.mirilin.dalretia.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import resource.Resource

/** Where a request's results are published for the screens that observe it. */
class ResultChannel {
    private val latest = MutableLiveData<Resource<Any?>>()
    val results: LiveData<Resource<Any?>> get() = latest

    fun publish(result: Resource<Any?>) = latest.postValue(result)
}
