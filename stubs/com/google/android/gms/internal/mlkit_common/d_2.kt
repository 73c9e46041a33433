// Stand-in for an R8-merged helper class that the first commit names in ML Kit's internal package
// (no served library has it): the members the app calls.
@file:Suppress("ClassName")

package com.google.android.gms.internal.mlkit_common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object d_2 {
    /** The text of a string resource. */
    @JvmStatic
    fun m(context: Context, res: Int): String = context.getString(res)

    /** The text of a string resource, or null without one. */
    @JvmStatic
    fun n(context: Context, res: Int?): String? = res?.let(context::getString)

    /** Opens this app's page in the system settings, where the user grants permissions. */
    @JvmStatic
    fun r(context: Context) = context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    )
}
