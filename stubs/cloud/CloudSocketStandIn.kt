package cloud

import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in for the product cloud's websocket (a server that commands devices, not rebuilt here). It
 * listens on this machine ([url], on [port] if given; ListenerHolder.Config.wsEndpoint, from the
 * setting dalretia_socket_url, points the app at it), accepts
 * websocket connections (RFC 6455 text frames), keeps each connection's request headers and each
 * text a client sends, and hands that text on to every other connected client.
 */
class CloudSocketStandIn(port: Int = 0) : AutoCloseable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val clients = CopyOnWriteArrayList<Socket>()
    val headers = CopyOnWriteArrayList<Map<String, String>>()
    val received = CopyOnWriteArrayList<String>()
    val url get() = "ws://localhost:${server.localPort}/ws"

    init {
        thread(isDaemon = true) { while (!server.isClosed) runCatching { serve(server.accept()) } }
    }

    private fun serve(socket: Socket) = thread(isDaemon = true) {
        socket.use {
            val input = DataInputStream(socket.getInputStream().buffered())
            val lines = generateSequence { readLine(input).takeIf(String::isNotEmpty) }.toList()
            val request = lines.drop(1).associate { line -> line.substringBefore(':').lowercase() to line.substringAfter(':').trim() }
            val accept = MessageDigest.getInstance("SHA-1").digest((request["sec-websocket-key"] + WS_GUID).toByteArray())
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: ${Base64.getEncoder().encodeToString(accept)}\r\n\r\n").toByteArray())
            headers += request
            clients += socket
            while (true) {
                // Unlike RFC 6455, the FIN bit is ignored and continuation or binary frames are
                // dropped, so a fragmented text message is neither stored nor forwarded whole.
                val opcode = input.read().takeIf { b -> b >= 0 }?.and(0x0f) ?: break
                val length = when (val l = input.read() and 0x7f) { 126 -> input.readUnsignedShort(); 127 -> input.readLong().toInt(); else -> l }
                val mask = ByteArray(4).also(input::readFully)
                val payload = ByteArray(length).also(input::readFully)
                for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (opcode) {
                    TEXT -> payload.decodeToString().let { text -> received += text; clients.filter { c -> c !== socket }.forEach { c -> write(c, TEXT, payload) } }
                    PING -> write(socket, PONG, payload)
                    // RFC 6455 requires answering a Close frame with one's own; this loop just
                    // stops and closes the socket.
                    CLOSE -> break
                }
            }
            clients -= socket
        }
    }

    private fun readLine(input: DataInputStream) = buildString {
        while (true) when (val c = input.read()) { -1, '\n'.code -> break; '\r'.code -> Unit; else -> append(c.toChar()) }
    }

    /** Sends a text to every connected client. */
    fun send(text: String) = clients.forEach { write(it, TEXT, text.toByteArray()) }

    private fun write(socket: Socket, opcode: Int, payload: ByteArray) = synchronized(socket) {
        val out = socket.getOutputStream()
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> out.write(byteArrayOf(126.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()))
            else -> out.write(byteArrayOf(127) + ByteArray(8) { i -> (payload.size.toLong() shr (56 - 8 * i)).toByte() })
        }
        out.write(payload)
        out.flush()
    }

    override fun close() {
        server.close()
        clients.forEach(Socket::close)
    }

    private companion object {
        const val WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        const val TEXT = 1
        const val CLOSE = 8
        const val PING = 9
        const val PONG = 10
    }
}
