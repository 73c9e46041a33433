package api

import okhttp3.ResponseBody

// Retrofit's call, callback, response, invocation tag and body converter, under the names the app's
// callbacks use.
typealias ApiCall = retrofit2.Call<Any?>
typealias ApiCallback = retrofit2.Callback<Any?>
typealias ApiResponse = retrofit2.Response<Any?>
typealias ApiInvocation = retrofit2.Invocation
typealias BodyConverter = retrofit2.Converter<ResponseBody, Any?>
