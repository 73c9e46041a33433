package signinstate

import io.mirilin.dalretia.storage.db.data.AccountInfo

/** The sign-in entry's state: the last sign-in's result and the accounts stored on the device. */
class AccountState(val result: Result, val accounts: List<AccountInfo>) {
    class Result(val success: Boolean, val data: AccountInfo?)
}
