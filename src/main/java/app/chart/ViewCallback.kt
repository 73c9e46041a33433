package app.chart

import android.content.Context
import api.download.ResolveResult
import compat.loader.ModuleVersionProvider

/** A module version policy: picks the local or the remote version of a module. */
interface ViewCallback {
    fun probeCapability(context: Context, moduleId: String, versions: ModuleVersionProvider): ResolveResult
}
