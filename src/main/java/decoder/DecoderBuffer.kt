package decoder

/** A sample buffer to fill; flag 4 marks the end of the stream. */
class DecoderBuffer {
    @JvmField
    var flags = 0
}
