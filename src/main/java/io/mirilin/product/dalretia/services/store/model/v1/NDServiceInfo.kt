package io.mirilin.product.dalretia.services.store.model.v1

// Who provides a service.
data class NDServiceInfo(val provider: String)

// The store category of a service.
class NDServiceCategory
