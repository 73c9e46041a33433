package io.mirilin.dalretia.storage.db.data.collection

import io.mirilin.product.dalretia.services.event.model.v1.NDEvent

/** An event shown on the home tab. */
data class LatestEvent(val event: NDEvent)
