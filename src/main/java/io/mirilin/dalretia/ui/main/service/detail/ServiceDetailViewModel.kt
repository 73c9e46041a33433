/*
 * One ServiceDetailViewModel per service detail screen. Setting serviceUuid drives both
 * serviceDetail and detail through switchMap, so each new uuid reloads both. removeService drops
 * the service from the repository's maps before asking the store to remove it.
 */
package io.mirilin.dalretia.ui.main.service.detail

import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.data.services.ServiceDetailUseCase
import io.mirilin.dalretia.data.services.ServiceRepository
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import kotlin.concurrent.thread

class ServiceDetailViewModel(val useCase: ServiceDetailUseCase = ServiceDetailUseCase(ServiceRepository())) : ViewModel() {
    val serviceUuid = MutableLiveData<String>()

    /**
     * The handler is used as a function from uuid to LiveData; the cast to LiveData<Any?> is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    val serviceDetail: LiveData<Any?> = ViewActionHandler(this, 3).let { load ->
        Transformations.switchMap(serviceUuid) { load(it) as LiveData<Any?> }
    }

    // The known detail, else the store's, cached and read back off the main thread.
    val detail: LiveData<ServiceDetailEntity?> = Transformations.switchMap(serviceUuid) { uuid ->
        useCase.repository.details[uuid]?.let { MutableLiveData(it) }
            ?: MutableLiveData<ServiceDetailEntity?>().also { d -> thread { d.postValue(useCase.repository.detail(uuid)) } }
    }

    /** Opens the detail of another service. */
    fun onServiceClick(view: View, service: NDServiceV2) {
        view.context.startActivity(Intent(view.context, ServiceDetailActivity::class.java).putExtra("uuid", service.uuid))
    }

    // Asks the cloud's store to remove the service, off the main thread.
    fun removeService() {
        // Nothing happens before a uuid has been set.
        serviceUuid.value?.let { uuid ->
            useCase.repository.services.remove(uuid); useCase.repository.details.remove(uuid)
            // The local maps are already cleared, so the service stays out of them even when the
            // store call fails. runCatching drops that failure, and a null storeService skips the
            // call.
            thread { runCatching { useCase.repository.storeService?.removeService(uuid) } }
        }
    }
}
