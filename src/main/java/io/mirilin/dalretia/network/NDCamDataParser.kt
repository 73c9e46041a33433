/*
 * Parses a key exchange block. The first 512 bytes are split into a 64-byte fixed header and a
 * 448-byte extend field area, and a KeyExchangeHeader is built from them and stored in result. Any
 * malformed input leaves result null, so callers see null both before parse runs and after a
 * rejection. Extend fields are read one after another with a running offset.
 */
package io.mirilin.dalretia.network

import app.devicesupport.AppUtils

import keyexchange.ExtendField
import keyexchange.KeyExchangeHeader

class NDCamDataParser(raw: ByteArray) {
    val rawBytes = raw
    // Payload that follows the 512-byte key exchange block
    val header = rawBytes.sliceArray(512 until raw.size)
    var result: KeyExchangeHeader? = null
        private set

    enum class ExtendFieldType(val type: Int) {
        FILE_SIZE(0x0),
        USER_APP_VERSION(0x1),
    }

    enum class KeyExchangeProtocolMethod(val method: Int) {
        FIXED_32BYTES(0x0),
    }

    enum class VideoEncryptMethod(val method: Int) {
        NO_CRYPTO(0x0),
        AES_CRYPTO(0x1),
    }

    suspend fun parse() {
        if (rawBytes.size < 512) {
            val header = null
            result = header
            return
        }
        // 64-byte fixed header followed by the extend field area
        val frontHalf = rawBytes.sliceArray(0 until 64)
        val endHalf = rawBytes.sliceArray(64 until 512)

        val tag = frontHalf.sliceArray(0 until 4)
        // The first four bytes are decoded as UTF-8 and must match the expected magic exactly, or
        // parsing stops.
        if (tag.toString(Charsets.UTF_8) != "NDKE") {
            val header = null
            result = header
            return
        }

        val tagId = frontHalf.sliceArray(4 until 6)
        val version = AppUtils.bytesToIntLittleEndian(tagId)

        val bKPMethod = frontHalf.sliceArray(6 until 7)
        val kPMethod = AppUtils.bytesToIntLittleEndian(bKPMethod)
        // An unknown method code aborts with a null result instead of falling back to a default.
        val kPMethodName = KeyExchangeProtocolMethod.values().find{
            it.method == kPMethod
        } ?: return run {
            val header = null
            result = header
        }

        val bVMethod = frontHalf.sliceArray(7 until 8)
        val videoMethod = AppUtils.bytesToIntLittleEndian(bVMethod)
        val videoMethodName = VideoEncryptMethod.values().find{
            it.method == videoMethod
        } ?: return run {
            val header = null
            result = header
        }

        val bKPData = frontHalf.sliceArray(8 until 28)
        // The 20 key id bytes become lowercase hex, so keyId is always 40 characters.
        val kPData = bKPData.joinToString("") { "%02x".format(it) }

        val bSize = frontHalf.sliceArray(28 until 29)
        val size = AppUtils.bytesToIntLittleEndian(bSize)

        // Each extend field: 1 byte type, 1 byte length, then the data
        val keyExList = mutableListOf<ExtendField>()
        var carriage = 0
        for (n in 0 until size) {
            // Both the type byte and the length byte must fit before either is read.
            if (carriage + 2 > endHalf.size) {
                val header = null
                result = header
                return
            }
            val bType = endHalf.sliceArray(carriage until carriage + 1)
            val type = AppUtils.bytesToIntLittleEndian(bType)
            val typeName = ExtendFieldType.values().find{
                it.type == type
            }
            carriage += 1

            val bLength = endHalf.sliceArray(carriage until carriage + 1)
            val length = AppUtils.bytesToIntLittleEndian(bLength)
            carriage += 1

            // With carriage at 2 after the first type and length bytes, 446 bytes remain, so
            // length 446 fits and 447 is rejected.
            if (length < 0 || length > endHalf.size - carriage) {
                val header = null
                result = header
                return
            }

            val data = endHalf.sliceArray(carriage until carriage + length)
            carriage += length

            // Fields of unknown type are dropped, but carriage has already moved past their data,
            // so later fields stay aligned.
            if(typeName!=null) {
                val pair = ExtendField(
                    typeName!!,
                    length,
                    data
                )
                keyExList.add(pair)
            }
        }

        // These non-null assertions hold because the earlier returns handled the null cases.
        val re = KeyExchangeHeader(
            version = version,
            keyExchangeProtocolMethod = kPMethodName!!,
            videoEncryptMethod = videoMethodName!!,
            keyId = kPData,
            keyExchangeList = keyExList
        )

        result = re
    }
}
