package io.mirilin.dalretia.storage.db.data

// A row of the "ec_button" table: a button [id] (ecButtonId) that the remote controller [deviceUuid] has learned.
data class EcButton(val deviceUuid: String, val id: String)
