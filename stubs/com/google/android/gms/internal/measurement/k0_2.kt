// Stand-in for an R8-named class that no served jar holds under this name: ExoPlayer's
// asynchronous MediaCodec adapter factory for a track type (package-private in exoplayer-core).
// It opens the decoder by name, configures and starts it; the caller drives its buffers.
package com.google.android.gms.internal.measurement

import adapter.CodecWrapper
import android.media.MediaCodec
import codec.CodecConfig
import codec.CodecSession

class k0_2(private val trackType: Int) {
    fun p0(config: CodecConfig): CodecSession {
        val codec = MediaCodec.createByCodecName(config.codecInfo.name)
        try {
            codec.configure(config.mediaFormat, config.surface, config.crypto, 0)
            codec.start()
            return CodecWrapper(codec)
        } catch (e: Exception) {
            codec.release()
            throw e
        }
    }
}
