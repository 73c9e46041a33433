package io.mirilin.dalretia.data.services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomRawQuery
import cachedao.MyServiceDao
import cachedao.ServiceDetailDao
import dao.ServiceDaoImpl
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.services.store.StoreService
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import resource.Resource
import kotlin.concurrent.thread

// The services the app knows, by uuid, and those cached from the store (CachedDatabase).
class ServiceRepository(
    val serviceDao: ServiceDaoImpl? = null,
    val myServiceDao: MyServiceDao? = null,
    val serviceDetailDao: ServiceDetailDao? = null,
    val storeService: StoreService? = null,
) {
    val services = mutableMapOf<String, ServiceEntity>()
    val details = mutableMapOf<String, ServiceDetailEntity>()

    // Reads the cache: call it off the main thread, as Room asks.
    fun cachedService(uuid: String) = serviceDao?.getServices()?.find { it.uuid == uuid }

    // Makes the cache the store's services from the cloud, the enabled ones also the user's own, each list replaced in
    // one step, off the main thread; offline, the cache stays as it is.
    fun refresh() = runCatching {
        storeService?.getServices()?.let { services ->
            serviceDao?.replace(ArrayList(services))
            myServiceDao?.replace(services.filter { it.status == NDServiceV2.EnabledState.ENABLED }.mapTo(ArrayList()) {
                with(it) { MyServiceEntity(uuid, name, url, summary, status, activateUrl, activateDescription, isRedirected, permissions) }
            })
        }
    }

    // The user's own services, from the cache (off the main thread).
    fun myServices() = myServiceDao?.getMyServices(RoomRawQuery("SELECT * FROM my_service")).orEmpty()

    // One service's detail, fetched from the store into the cache and read back from it (offline, the cached one), off the main thread.
    fun detail(uuid: String) = serviceDetailDao?.run { runCatching { storeService?.getServiceDetail(uuid)?.let(::insert) }; get(uuid) }

    companion object {
        /** The one the app shares, made by AppComponents.getServiceRepository. */
        @JvmField
        var instance: ServiceRepository? = null
    }
}

class ServiceDetailUseCase(val repository: ServiceRepository)

// One service's detail: SUCCESS with the service (known, else from the cache), or ERROR 404 when it is unknown.
class ServiceDetailResource(private val repository: ServiceRepository, val forceFetch: Boolean, private val uuid: String) {
    fun asLiveData(): LiveData<Resource<ServiceEntity>> {
        fun answer(service: ServiceEntity?) = service?.let { Resource(Status.SUCCESS, it) } ?: Resource(Status.ERROR, code = 404)
        val known = repository.services[uuid]
        if (known != null || repository.serviceDao == null) return MutableLiveData(answer(known))
        return MutableLiveData<Resource<ServiceEntity>>().also { data -> thread { data.postValue(answer(repository.cachedService(uuid))) } }
    }
}
