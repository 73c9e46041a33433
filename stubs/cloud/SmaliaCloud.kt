// Stand-in for the cloud's Smalia API, on this machine: keeps the controls the app sends for each device, and
// answers each device's buttons from those its controller has learned.
package cloud

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

class SmaliaCloud {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val controls = mutableMapOf<String, MutableList<String>>()
    private val learned = mutableMapOf<String, List<String>>()

    val baseUrl get() = "http://localhost:${server.address.port}"

    /** The controller [deviceUuid] has learned these buttons. */
    fun learn(deviceUuid: String, buttonIds: List<String>) {
        learned[deviceUuid] = buttonIds
    }

    init {
        server.createContext("/smalia/devices/") { ex ->
            val (uuid, what) = ex.requestURI.path.removePrefix("/smalia/devices/").split("/")
            val answer = if (what == "controls") {
                val codes = JSONObject(ex.requestBody.bufferedReader().readText()).getJSONArray("codes")
                synchronized(controls) { controls.getOrPut(uuid) { mutableListOf() } += (0 until codes.length()).map { codes.getString(it) } }
                JSONObject().put("sent", codes.length())
            } else {
                JSONObject().put("buttons", JSONArray((learned[uuid] ?: emptyList()).map { JSONObject().put("ecButtonId", it) }))
            }
            val bytes = answer.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
