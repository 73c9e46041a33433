// Stand-in for the cloud's Smalia API, on this machine: keeps the controls the app sends for each device, and
// answers each device's buttons from those its controller has learned; keeps the RATOC account's IR devices posted to it
// and lists them. It serves on its own port, or on the server given (the cloud stand-in's, where the app's setting points).
package cloud

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

class SmaliaCloud(private val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply { start() }) {
    val controls = mutableMapOf<String, MutableList<String>>()
    private val irDevices = mutableListOf<JSONObject>()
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
        server.createContext("/smalia/ir-devices") { ex ->
            val answer = synchronized(irDevices) {
                if (ex.requestMethod == "POST") irDevices += JSONObject(ex.requestBody.bufferedReader().readText())
                JSONObject().put("irDevices", JSONArray(irDevices))
            }
            val bytes = answer.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    fun stop() = server.stop(0)
}
