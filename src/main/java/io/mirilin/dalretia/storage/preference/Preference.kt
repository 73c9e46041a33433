/*
 * Reads and writes the user's biometric sign-in setting as one boolean under the key "biometrics"
 * in the "settings" preferences file; read and write each open the file again.
 */
package io.mirilin.dalretia.storage.preference

import android.content.Context

class SettingConfig(var showSigInWithBiometrics: Boolean = false)

// The user's settings, kept in the app's private preferences.
object Preference {
    private fun prefs(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance() = this

    fun read(context: Context) = SettingConfig(prefs(context).getBoolean("biometrics", false))

    fun write(context: Context, config: SettingConfig) =
        prefs(context).edit().putBoolean("biometrics", config.showSigInWithBiometrics).apply()
}
