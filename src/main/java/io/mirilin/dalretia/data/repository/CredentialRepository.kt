package io.mirilin.dalretia.data.repository

import android.content.Context
import android.util.Base64
import app.security.AppComponents
import io.mirilin.dalretia.data.user.AccountData
import javax.crypto.Cipher

// The signed-in user's credentials, kept in the app's private preferences; the password encrypted
// with the keystore's "UserAccount" key as "<Base64 IV>]<Base64 cipher text>", which AppComponents.decrypt reads.
object CredentialRepository {
    private fun prefs(context: Context) = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun saveCredentials(context: Context, email: String, password: String) =
        prefs(context).edit().putString("email", email).putString("password", encrypt(password)).apply()

    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, AppComponents.secretKey())
        val sealed = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(cipher.iv, Base64.DEFAULT) + "]" + Base64.encodeToString(sealed, Base64.DEFAULT)
    }

    fun load(context: Context): AccountData? {
        val email = prefs(context).getString("email", null) ?: return null
        return AccountData(email, AppComponents.decrypt(prefs(context).getString("password", null) ?: return null))
    }
}
