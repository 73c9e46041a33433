package videostream

/** What the cloud gives for playing a camera's stream: its start position in milliseconds. */
class StreamParams(val startMs: Long = 0)
