package io.mirilin.product.dalretia.services.appsetting.model.v1

/** Who signed an account in; stored by its raw name. */
enum class AuthProvider(val raw: String) {
    MiriLin("mirilin");

    companion object {
        fun fromRawOrNull(raw: String) = entries.firstOrNull { it.raw == raw }
    }
}
