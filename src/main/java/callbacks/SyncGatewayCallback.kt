package callbacks

import android.widget.Toast
import apiresult.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.DeviceEntryFragment

// Results of a gateway sync, by branch. 9: the device entry screen shows the synced device, or says the sync failed.
class SyncGatewayCallback(val branch: Int, val fragment: DeviceEntryFragment, val uuid: String) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            9 -> {
                val result = value as ApiResult<*>
                val info = result.data as DeviceInfo?
                if (result.status == Status.SUCCESS && info != null) fragment.showDevice(info)
                else Toast.makeText(fragment.requireContext(), fragment.getString(R.string.setting_sync_failed, uuid), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
