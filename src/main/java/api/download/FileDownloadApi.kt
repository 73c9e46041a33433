/*
 * Declares a Retrofit call that GETs the URL passed through @Url and returns the whole response
 * with its raw body.
 */
package api.download

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface FileDownloadApi {
    @Headers("No-Auth: true")
    @GET
    suspend fun downloadFileWithDynamicUrl(@Url fileUrl: String): Response<ResponseBody>
}
