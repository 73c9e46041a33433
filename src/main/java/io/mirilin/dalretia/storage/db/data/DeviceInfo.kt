package io.mirilin.dalretia.storage.db.data

/** A gateway of the account. */
data class GatewayInfo(val deviceUuid: String)
