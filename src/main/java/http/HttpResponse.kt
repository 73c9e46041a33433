package http

import okhttp3.Response
import okhttp3.ResponseBody

/** An OkHttp response whose body a builder can replace. */
class HttpResponse(val response: Response) {
    val body: ResponseBody?
        get() = response.body

    fun newBuilder() = Builder(response.newBuilder(), body)

    class Builder(private val builder: Response.Builder, var body: ResponseBody?) {
        fun build() = HttpResponse(builder.body(body).build())
    }
}
