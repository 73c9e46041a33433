package adapter

import android.media.MediaCodec
import codec.CodecSession

/** A decoder session driven synchronously on the caller's thread. */
class CodecWrapper(override val codec: MediaCodec) : CodecSession
