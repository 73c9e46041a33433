package io.mirilin.dalretia.ui.main.account

import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import textinput.textValue
import kotlin.concurrent.thread

/** Sends the new password of the reset password screen to the cloud; the answer goes to the screen's passwordResult. */
class ResetPasswordCallback(private val fragment: ResetPasswordFragment) : () -> Unit {
    override fun invoke() {
        val password = fragment.passwordInput.textValue()
        val result = fragment.passwordResult
        result.value = Resource(Status.LOADING)
        thread {
            val code = runCatching { DalretiaAccess.requireInstance().handler.accountService.changePassword(password) }.getOrDefault(-1)
            result.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
        }
    }
}
