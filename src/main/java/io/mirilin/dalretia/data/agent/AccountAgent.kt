package io.mirilin.dalretia.data.agent

import android.content.Context
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccountInfo

/** The signed-in account, once loaded. */
object AccountAgent {
    var accountInfo: AccountInfo? = null

    /** At the start: the account of the remembered e-mail, read back from the account table. */
    fun load(context: Context) {
        if (accountInfo == null) accountInfo = CredentialRepository.load(context)?.let { DalretiaDatabase.getInstance().accountDao().byEmail(it.email) }
    }
}
