package resource

import io.mirilin.dalretia.architecture.util.Status

// The state of a request: its status, the data it gave and the result code.
data class Resource<out T>(val status: Status, val data: T? = null, val code: Int = 0)
