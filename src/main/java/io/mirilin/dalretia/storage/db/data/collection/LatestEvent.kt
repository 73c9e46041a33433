package io.mirilin.dalretia.storage.db.data.collection

/** The newest event shown on the home screen, and the page that tells more about it, if any. */
data class LatestEvent(val event: String, val detailUrl: String?)

fun LatestEvent.hasDetailPage() = detailUrl != null
