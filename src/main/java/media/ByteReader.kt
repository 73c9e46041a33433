package media

/** Reads big-endian values from a byte array, from [position] on. */
class ByteReader(val data: ByteArray) {
    var position = 0

    fun skipBytes(count: Int) {
        position += count
    }

    /** An unsigned 24-bit length. */
    fun readLength(): Int = (0 until 3).fold(0) { v, _ -> (v shl 8) or (data[position++].toInt() and 0xFF) }

    fun readLong(): Long = (0 until 8).fold(0L) { v, _ -> (v shl 8) or (data[position++].toLong() and 0xFF) }
}
