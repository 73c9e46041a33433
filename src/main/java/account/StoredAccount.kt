package account

import io.mirilin.dalretia.data.user.AccountData

// The account this device remembers, and how it signs in.
data class StoredAccount(val accountData: AccountData?, val type: Int)
