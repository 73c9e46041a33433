package io.mirilin.product.dalretia.services.account

import com.google.gson.Gson
import io.mirilin.product.dalretia.NDDalretiaConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The cloud's account REST service. Calls block; run them off the main thread. */
class AccountService(private val config: NDDalretiaConfig) {

    private val client = OkHttpClient()

    /** Signs in with the account's e-mail and password; returns the cloud's answer code (200 = signed in) and its body, the signed-in account. */
    fun signIn(email: String, password: String): Pair<Int, String> {
        val body = Gson().toJson(mapOf("email" to email, "password" to password)).toRequestBody("application/json".toMediaType())
        return client.newCall(Request.Builder().url(config.baseUrl + "v1/signin").post(body).build()).execute().use { it.code to it.body!!.string() }
    }

    /** Makes an account with the sign-up steps' e-mail, password and name; returns the cloud's answer code (200 = made). */
    fun signUp(email: String, password: String, name: String): Int = post("v1/accounts", mapOf("email" to email, "password" to password, "name" to name))

    /** Asks for a password-reset code for the e-mail; returns the cloud's answer code (200 = sent). */
    fun requestResetCode(email: String): Int = post("v1/accounts/reset-code", mapOf("email" to email))

    private fun post(path: String, fields: Map<String, String>): Int {
        val body = Gson().toJson(fields).toRequestBody("application/json".toMediaType())
        return client.newCall(Request.Builder().url(config.baseUrl + path).post(body).build()).execute().use { it.code }
    }

    /** Changes the signed-in account's password; returns the cloud's answer code (200 = changed). */
    fun changePassword(password: String): Int {
        val body = Gson().toJson(mapOf("password" to password)).toRequestBody("application/json".toMediaType())
        return client.newCall(Request.Builder().url(config.baseUrl + "v1/accounts/password").put(body).build()).execute().use { it.code }
    }

    /** Signs the account out; returns the cloud's answer code (200 = signed out). */
    fun signOut(): Int = post("v1/signout", emptyMap())

    /** Deletes the signed-in account; returns the cloud's answer code (200 = deleted). */
    fun deleteAccount(): Int =
        client.newCall(Request.Builder().url(config.baseUrl + "v1/accounts").delete().build()).execute().use { it.code }
}
