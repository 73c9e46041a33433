// Stand-in for the R8 name of ExoPlayer's Player as the app's copied player controls hold it (no
// served jar has the name): hands each call on to a served ExoPlayer 2.19.1 Player.
@file:Suppress("ClassName", "FunctionName")

package D

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters

class d_2(val player: Player) {
    fun C1(command: Int) = player.isCommandAvailable(command)

    fun l1(): TrackSelectionParameters = player.trackSelectionParameters

    fun m0(parameters: TrackSelectionParameters) {
        player.trackSelectionParameters = parameters
    }
}
