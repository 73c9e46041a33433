/*
 * Checks that FileDownloadApi's dynamic-URL download ignores the Retrofit base URL, returns the
 * served bytes and sends a No-Auth header of "true". A local HttpServer serves three bytes and
 * records that header.
 */
package api.download

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FileDownloadApiTest {
    @Test
    fun downloadsFromAnyUrlWithoutAuth() {
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        var noAuth: String? = null
        server.createContext("/files/x.bin") { exchange ->
            noAuth = exchange.requestHeaders.getFirst("No-Auth")
            exchange.sendResponseHeaders(200, 3)
            exchange.responseBody.use { it.write(byteArrayOf(1, 2, 3)) }
        }
        server.start()
        try {
            // The base URL names no running server, so getting the bytes back shows that the full
            // URL given to the call is the one used.
            val api = Retrofit.Builder().baseUrl("http://localhost/api/").build().create(FileDownloadApi::class.java)
            val response = runBlocking {
                api.downloadFileWithDynamicUrl("http://localhost:${server.address.port}/files/x.bin")
            }
            assertArrayEquals(byteArrayOf(1, 2, 3), response.body()!!.bytes())
            assertEquals("true", noAuth)
        } finally {
            server.stop(0)
        }
    }
}
