package holder

/** What a list row's tap does with the row's key. */
class CallbackHolder(var onItemClick: ((String) -> Unit)? = null)
