package io.mirilin.dalretia.storage.db.data.collection

import io.mirilin.product.dalretia.services.event.model.v1.NDEvent

/** An event shown on the home tab, and the page that tells more about it, if any. */
data class LatestEvent(val event: NDEvent, val detailUrl: String? = null)

fun LatestEvent.hasDetailPage() = detailUrl != null
