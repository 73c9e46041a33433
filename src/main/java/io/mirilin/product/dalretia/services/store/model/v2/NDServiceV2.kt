package io.mirilin.product.dalretia.services.store.model.v2

data class NDServiceV2(
    val uuid: String,
    val name: String,
    val activatePageUrl: String? = null,
    val isRedirected: Boolean? = null,
) {
    enum class EnabledState { ENABLED, DISABLED }
}

// What a service is allowed to read, and the options of each permission (by its key).
data class NDServicePermissions(val permissions: List<String>? = null, val options: Map<String, List<String>>? = null)
