package countdown

import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.ecn.ScanECNFragment
import kotlinx.coroutines.flow.FlowCollector

/** Shows the scan's remaining seconds on the primary button, then offers to scan again. */
class CountDownCollector(val fragment: ScanECNFragment, val kind: Int) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.binding.primaryButton.text =
            if (value > 0) fragment.getString(R.string.ecn_scanning, value) else fragment.getString(R.string.ecn_scan_again)
    }
}
