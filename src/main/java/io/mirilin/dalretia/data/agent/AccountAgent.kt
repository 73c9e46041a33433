package io.mirilin.dalretia.data.agent

import io.mirilin.dalretia.storage.db.data.AccountInfo

/** The signed-in account, once loaded. */
object AccountAgent {
    var accountInfo: AccountInfo? = null
}
