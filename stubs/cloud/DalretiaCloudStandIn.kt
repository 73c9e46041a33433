package cloud

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

/**
 * Stand-in for the product cloud's REST services (a server that commands devices, not rebuilt here).
 * It keeps what is posted or put to each path under v1/ (devices, events, settings), in order, and answers a GET of
 * that path with them as a JSON array. A sign-in (v1/signin) is answered 200 when an account posted to
 * v1/accounts has its e-mail and password, with that account and a token made for the sign-in, else 401. It listens on this machine; NDDalretiaConfig.baseUrl points
 * the SDK at it.
 */
class DalretiaCloudStandIn(port: Int) : AutoCloseable {

    private val posted = mutableMapOf<String, MutableList<String>>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/v1/") { exchange ->
            val answer = synchronized(posted) {
                val kept = posted.getOrPut(exchange.requestURI.path) { mutableListOf() }
                if (exchange.requestMethod == "POST" || exchange.requestMethod == "PUT") {
                    kept += exchange.requestBody.readBytes().decodeToString()
                    "{}"
                } else {
                    kept.joinToString(",", "[", "]")
                }
            }.toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.createContext("/v1/signin") { exchange ->
            val gson = Gson()
            val tried = gson.fromJson(exchange.requestBody.readBytes().decodeToString(), Map::class.java)
            val known = synchronized(posted) { posted["/v1/accounts"].orEmpty().map { gson.fromJson(it, Map::class.java) } }
            val account = known.lastOrNull { it["email"] == tried["email"] && it["password"] == tried["password"] }
            val answer = account?.let {
                val email = it["email"].toString()
                gson.toJson(mapOf("id" to "${known.indexOf(it) + 1}", "email" to email, "name" to it["name"], "provider" to "mirilin",
                    "oauthToken" to UUID.randomUUID().toString(), "refreshToken" to UUID.randomUUID().toString(),
                    "uuid" to UUID.nameUUIDFromBytes(email.toByteArray()).toString())).toByteArray()
            }
            exchange.sendResponseHeaders(if (answer != null) 200 else 401, answer?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> answer?.let(out::write) }
        }
        // A dealer code is looked up among the dealers posted to v1/dealers (their dealerId); one it does not hold is a 404, API code 40400.
        server.createContext("/v1/dealers/") { exchange ->
            val code = exchange.requestURI.path.substringAfterLast('/')
            val dealer = synchronized(posted) { posted["/v1/dealers"].orEmpty().lastOrNull { Gson().fromJson(it, Map::class.java)["dealerId"] == code } }
            exchange.answer(if (dealer != null) 200 else 404, dealer ?: """{"code":40400}""")
        }
        // A DELETE of v1/services/{uuid} removes that service from those posted to v1/services (404 when it holds none);
        // other calls under v1/services/ are kept and answered as under v1/.
        server.createContext("/v1/services/") { exchange ->
            val path = exchange.requestURI.path
            val (status, answer) = synchronized(posted) {
                if (exchange.requestMethod != "DELETE") 200 to keepOrList(exchange.requestMethod, path, exchange.requestBody.readBytes().decodeToString())
                else (if (posted["/v1/services"]?.removeIf { Gson().fromJson(it, Map::class.java)["uuid"] == path.substringAfterLast('/') } == true) 200 else 404) to "{}"
            }
            exchange.answer(status, answer)
        }
        // An account posted to v1/accounts with an e-mail it already holds is refused (409, API code 40305);
        // other calls under v1/accounts are kept and answered as under v1/.
        server.createContext("/v1/accounts") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().decodeToString()
            val (status, answer) = synchronized(posted) {
                val email = if (path == "/v1/accounts" && exchange.requestMethod == "POST") Gson().fromJson(body, Map::class.java)["email"] else null
                if (email != null && posted[path].orEmpty().any { Gson().fromJson(it, Map::class.java)["email"] == email }) 409 to """{"code":40305}"""
                else 200 to keepOrList(exchange.requestMethod, path, body)
            }
            exchange.answer(status, answer)
        }
        server.start()
    }

    /** The cloud's Smalia API (smalia/...), on this server. */
    val smalia = SmaliaCloud(server)

    override fun close() = server.stop(0)

    /** As under v1/: a POST or PUT is kept under its path, anything else is answered with what the path holds. Hold [posted]. */
    private fun keepOrList(method: String, path: String, body: String) =
        if (method == "POST" || method == "PUT") "{}".also { posted.getOrPut(path) { mutableListOf() } += body }
        else posted[path].orEmpty().joinToString(",", "[", "]")

    private fun HttpExchange.answer(status: Int, answer: String) {
        val bytes = answer.toByteArray()
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
