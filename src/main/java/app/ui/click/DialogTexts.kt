package app.ui.click

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment

// The remove-service dialog's confirm: removes the service and leaves its detail screen.
class DialogTexts(val fragment: ServiceDetailFragment, val kind: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        fragment.viewModel.removeService()
        fragment.activity?.finish()
    }
}
