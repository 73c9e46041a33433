/*
 * A plain value pairing an account's email with its password.
 */
package io.mirilin.dalretia.data.user

data class AccountData(val email: String, val password: String)
