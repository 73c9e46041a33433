package apiresult

import io.mirilin.dalretia.architecture.util.Status

/** The result of a call to the cloud. */
data class ApiResult<T>(val status: Status, val data: T?, val code: Int? = null, val exception: Throwable? = null)
