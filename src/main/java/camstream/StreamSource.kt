package camstream

/** Where a camera's live stream is played from. */
class StreamSource(val url: String)
