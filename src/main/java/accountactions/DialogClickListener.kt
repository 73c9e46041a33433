package accountactions

import app.common.ResultWrapper
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.account.DeleteAccountFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import kotlin.concurrent.thread

/**
 * A button of the delete-account screen's dialogs: kind 0 (the error dialog's alternate action) leaves the screen;
 * kind 1 (the confirmation's delete) deletes the account in the cloud.
 */
class DialogClickListener(val fragment: DeleteAccountFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(code: Int, type: DialogActionType, tag: String?) {
        if (kind == 0) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        if (kind == 1) {
            // The request's state goes to the screen's delete result, which UiStateObserver(20) follows.
            val deleteResult = fragment.viewModel.deleteResult
            deleteResult.value = ResultWrapper(Resource<Any>(Status.LOADING))
            thread {
                val answer = runCatching { DalretiaAccess.requireInstance().handler.accountService.deleteAccount() }.getOrDefault(-1)
                deleteResult.postValue(ResultWrapper(Resource<Any>(if (answer == 200) Status.SUCCESS else Status.ERROR, code = answer)))
            }
        }
    }
}
