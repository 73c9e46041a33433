package io.mirilin.dalretia.storage.db.data

import io.mirilin.product.dalretia.services.appsetting.model.v1.AuthProvider

// A row of the "account" table: a signed-in account and its tokens.
data class AccountInfo(
    val id: String,
    val email: String,
    val name: String,
    val oauthToken: String,
    val refreshToken: String,
    val pic: String?,
    val uuid: String,
    val gatewayHint: Boolean,
    val accessoryHint: Boolean,
    val provider: AuthProvider,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val firstNameKana: String?,
    val lastNameKana: String?,
)
