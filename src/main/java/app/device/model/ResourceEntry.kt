package app.device.model

/** A row of a guide screen: a text, the LinkPageURL ordinal it opens, and its row type (4 link, 6 text). */
data class ResourceEntry(val textRes: Int, val urlIndex: Int, val type: Int)
