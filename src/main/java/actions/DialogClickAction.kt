package actions

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.main.device.entry.DeviceEntryFragment

// Dialog button taps on the device entry screen, by branch. 7: the firmware update was confirmed.
class DialogClickAction(val fragment: DeviceEntryFragment, val branch: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        when (branch) {
            7 -> if (type == DialogActionType.POSITIVE) fragment.viewModel.updateFirmware(fragment.uuid)
        }
    }
}
