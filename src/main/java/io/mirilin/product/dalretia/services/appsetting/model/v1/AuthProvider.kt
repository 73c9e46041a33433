package io.mirilin.product.dalretia.services.appsetting.model.v1

import com.google.gson.annotations.SerializedName

/** Who signed an account in; stored and sent by its raw name. */
enum class AuthProvider(val raw: String) {
    @SerializedName("mirilin")
    MiriLin("mirilin");

    companion object {
        fun fromRawOrNull(raw: String) = entries.firstOrNull { it.raw == raw }
    }
}
