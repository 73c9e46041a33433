package io.mirilin.dalretia.storage.db.data

/** The signed-in user's account. */
data class AccountInfo(val id: String)
