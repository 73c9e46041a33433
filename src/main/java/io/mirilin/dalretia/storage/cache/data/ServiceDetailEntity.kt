package io.mirilin.dalretia.storage.cache.data

import io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// A row of the cached "service_detail" table.
data class ServiceDetailEntity(
    val uuid: String,
    val name: String,
    val icon: String,
    val description: String,
    val status: NDServiceV2.EnabledState,
    val activatePageUrl: String?,
    val activateDescription: String?,
    val isRedirected: Boolean?,
    val thumbnails: List<*>,
    val images: List<*>,
    val permissions: NDServicePermissions,
    val info: NDServiceInfo,
    val category: NDServiceCategory,
    val language: String,
    val privacy: String?,
    val faq: String?,
)
