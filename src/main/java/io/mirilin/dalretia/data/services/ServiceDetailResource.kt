package io.mirilin.dalretia.data.services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import resource.Resource

// The services the app knows, by uuid.
class ServiceRepository {
    val services = mutableMapOf<String, ServiceEntity>()
    val details = mutableMapOf<String, ServiceDetailEntity>()
}

class ServiceDetailUseCase(val repository: ServiceRepository)

// One service's detail: SUCCESS with the service, or ERROR 404 when it is unknown.
class ServiceDetailResource(private val repository: ServiceRepository, val forceFetch: Boolean, private val uuid: String) {
    fun asLiveData(): LiveData<Resource<ServiceEntity>> = MutableLiveData(
        repository.services[uuid]?.let { Resource(Status.SUCCESS, it) } ?: Resource(Status.ERROR, code = 404)
    )
}
