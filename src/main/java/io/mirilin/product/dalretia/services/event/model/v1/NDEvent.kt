package io.mirilin.product.dalretia.services.event.model.v1

/** Something that happened at home, as the cloud reports it; time in epoch ms. */
data class NDEvent(val id: String, val message: String, val time: Long, val deviceUuid: String? = null)
