package app.common

/** An API call's result: its status, payload, HTTP or API code and any exception. */
class ApiResult(val status: Status, val data: Any? = null, val code: Int = 0, val exception: Throwable? = null) {
    enum class Status { SUCCESS, ERROR, LOADING }
}

/** A value handed out once: [value] returns it the first time and null after. */
class ResultWrapper(private var content: Any?) {
    fun value(): Any? = content.also { content = null }
}
