package net

/** A response's body: OkHttp's. */
typealias ResponseContent = okhttp3.ResponseBody
