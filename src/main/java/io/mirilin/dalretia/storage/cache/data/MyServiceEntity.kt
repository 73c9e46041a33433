package io.mirilin.dalretia.storage.cache.data

import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// A row of the cached "my_service" table: the services the user has.
data class MyServiceEntity(
    val uuid: String,
    val name: String,
    val icon: String,
    val summary: String,
    val status: NDServiceV2.EnabledState,
    val activatePageUrl: String?,
    val activateDescription: String?,
    val isRedirected: Boolean?,
    val permissions: NDServicePermissions,
)
