/*
 * Builds a 520-byte key-exchange block by hand, parses it with the suspending parse under
 * runBlocking, and checks the header fields read back from it; the same kind of block with its
 * first byte replaced gives no result.
 */
package io.mirilin.dalretia.network

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NDCamDataParserTest {
    private fun block(length: Int) = ByteArray(520).also { b ->
        "NDKE".toByteArray().copyInto(b)
        b[4] = 1; b[7] = 1
        // Twenty bytes of 0x0A are expected back as the key id, forty hex characters.
        for (i in 8 until 28) b[i] = 0x0A
        b[28] = 2
        b[64] = 9; b[65] = 1          // unknown type: skipped
        // Byte 68 holds the requested length; 200 is the signed byte -56, yet 200 data bytes are
        // expected.
        b[67] = 0; b[68] = length.toByte()
    }

    @Test
    fun parsesTheKeyExchangeBlock() {
        val parser = NDCamDataParser(block(200))
        runBlocking { parser.parse() }
        val header = parser.result!!
        assertEquals(1, header.version)
        assertEquals(NDCamDataParser.VideoEncryptMethod.AES_CRYPTO, header.videoEncryptMethod)
        assertEquals("0a".repeat(20), header.keyId)
        assertEquals(listOf(NDCamDataParser.ExtendFieldType.FILE_SIZE to 200), header.keyExchangeList.map { it.type to it.data.size })
        assertEquals(8, parser.header.size)
        val bad = NDCamDataParser(block(250).also { it[0] = 'X'.code.toByte() })
        runBlocking { bad.parse() }
        assertNull(bad.result)
    }
}
