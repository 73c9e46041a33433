// Stand-in for the R8 name of ExoPlayer's TrackSelectionParameters.Builder (no served jar has the
// name): hands each call on to the served ExoPlayer 2.19.1 builder.
@file:Suppress("ClassName")

package i0

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters

class f_2(parameters: TrackSelectionParameters) {
    private val builder = parameters.buildUpon()

    /** Clears the overrides of a track type. */
    fun b(trackType: Int) = apply { builder.clearOverridesOfType(trackType) }

    /** Enables a track type. */
    fun f(trackType: Int) = apply { builder.setTrackTypeDisabled(trackType, false) }

    /** Selects no text track unless it is forced. */
    fun d() = apply { builder.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv()) }

    fun a(): TrackSelectionParameters = builder.build()
}
