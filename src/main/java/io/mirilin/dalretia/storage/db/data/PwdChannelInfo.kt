package io.mirilin.dalretia.storage.db.data

/** One channel of a power distribution board. */
data class PwdChannelInfo(val id: Int, val name: String)
