package io.mirilin.dalretia.data.repository

import android.content.Context
import io.mirilin.dalretia.data.user.AccountData

// The signed-in user's credentials, kept in the app's private preferences.
object CredentialRepository {
    private fun prefs(context: Context) = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun saveCredentials(context: Context, email: String, password: String) =
        prefs(context).edit().putString("email", email).putString("password", password).apply()

    fun load(context: Context): AccountData? {
        val email = prefs(context).getString("email", null) ?: return null
        return AccountData(email, prefs(context).getString("password", null) ?: return null)
    }
}
