package io.mirilin.dalretia.storage.cache.data

import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// A row of the cached "service" table.
data class ServiceEntity(
    val uuid: String,
    val name: String,
    val url: String,
    val summary: String,
    val status: NDServiceV2.EnabledState,
    val activateUrl: String?,
    val activateDescription: String?,
    val isRedirected: Boolean?,
    val permissions: NDServicePermissions,
)
