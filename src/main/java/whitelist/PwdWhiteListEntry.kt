package whitelist

// A row of the white list; item is the listed entry.
data class PwdWhiteListEntry(val item: String) {
    override fun toString() = item
}
