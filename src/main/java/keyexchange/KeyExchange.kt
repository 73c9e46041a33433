package keyexchange

import io.mirilin.dalretia.network.NDCamDataParser

/** One extend field of a camera key exchange block. */
class ExtendField(val type: NDCamDataParser.ExtendFieldType, val length: Int, val data: ByteArray)

/** The decoded key exchange block in front of camera data. */
data class KeyExchangeHeader(
    val version: Int,
    val keyExchangeProtocolMethod: NDCamDataParser.KeyExchangeProtocolMethod,
    val videoEncryptMethod: NDCamDataParser.VideoEncryptMethod,
    val keyId: String,
    val keyExchangeList: List<ExtendField>,
)
