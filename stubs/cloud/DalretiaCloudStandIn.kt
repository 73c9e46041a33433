package cloud

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the product cloud's device REST service (a server that commands devices, not rebuilt
 * here). It keeps the devices the app posts to v1/devices, in order, and answers GET v1/devices with
 * them as a JSON array. It listens on this machine; NDDalretiaConfig.baseUrl points the SDK at it.
 */
class DalretiaCloudStandIn(port: Int) : AutoCloseable {

    private val devices = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/v1/devices") { exchange ->
            val answer = synchronized(devices) {
                if (exchange.requestMethod == "POST") {
                    devices += exchange.requestBody.readBytes().decodeToString()
                    "{}"
                } else {
                    devices.joinToString(",", "[", "]")
                }
            }.toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
