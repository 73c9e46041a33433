package io.mirilin.product.dalretia.services.account

import com.google.gson.Gson
import io.mirilin.product.dalretia.NDDalretiaConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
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
        return client.newCall(Request.Builder().url(config.baseUrl + path).post(body).build()).execute().use { it.apiCode() }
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

    /** Saves the signed-in account's profile (its name); returns the cloud's answer code (200 = saved). */
    fun saveProfile(name: String): Int = put("v1/accounts/profile", mapOf("name" to name))

    /** Turns biometric sign-in on for the account [id]; returns the cloud's answer code (200 = set). */
    fun enableBiometric(id: String): Int = put("v1/accounts/$id/biometric", mapOf("enabled" to true))

    /** Looks a dealer code up among the cloud's dealers; returns the answer code (200 = found). */
    fun findDealer(code: String): Int = client.newCall(Request.Builder().url(config.baseUrl + "v1/dealers/$code").build()).execute().use { it.apiCode() }

    /** An error names its API code in its body ({"code": 40400}), else the HTTP code stands. */
    private fun Response.apiCode() =
        if (isSuccessful) code else runCatching { (Gson().fromJson(body!!.string(), Map::class.java)["code"] as Number).toInt() }.getOrDefault(code)

    private fun put(path: String, fields: Map<String, Any>): Int {
        val body = Gson().toJson(fields).toRequestBody("application/json".toMediaType())
        return client.newCall(Request.Builder().url(config.baseUrl + path).put(body).build()).execute().use { it.code }
    }
}
