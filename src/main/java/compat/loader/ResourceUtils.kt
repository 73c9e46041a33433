package compat.loader

import android.content.Context
import android.net.Uri

/** A dynamic module's versions: the one bundled in the app, and the one Google Play services offers. */
object ResourceUtils {
    /** The MODULE_VERSION of the module's bundled descriptor class, or 0 when the app holds none. */
    @JvmStatic
    fun getLocalVersion(context: Context, moduleId: String): Int = try {
        val descriptor = context.applicationContext.classLoader
            .loadClass("com.google.android.gms.dynamite.descriptors.$moduleId.ModuleDescriptor")
        if (descriptor.getDeclaredField("MODULE_ID").get(null) != moduleId) 0
        else descriptor.getDeclaredField("MODULE_VERSION").getInt(null)
    } catch (e: ClassNotFoundException) {
        0
    }

    /** The version that Google Play services' module provider reports, or 0 when none answers. */
    @JvmStatic
    fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int {
        val uri = Uri.parse("content://com.google.android.gms.chimera/" +
            (if (forceStaging) "api_force_staging/" else "api/") + moduleId)
        return context.contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) it.getInt(0) else 0
        } ?: 0
    }
}
