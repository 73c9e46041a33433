package io.mirilin.dalretia.storage.db.data

// A row of the "ec_button" table: a button of an ECHONET device's remote.
data class EcButton(val id: String, val name: String)
