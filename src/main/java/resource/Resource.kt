package resource

import io.mirilin.dalretia.architecture.util.Status

// The state of a request: its status, the data it gave, the result code and the error it failed with.
data class Resource<out T>(val status: Status, val data: T? = null, val code: Int = 0, val throwable: Throwable? = null)
