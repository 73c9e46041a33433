package apmode

import io.mirilin.dalretia.ui.devicesettings.apmode.APModePasswordFragment
import resource.Resource

/** Kind 2: the answer of joining the access point goes to the password screen's result. */
class ApModeCallback(private val fragment: APModePasswordFragment, private val kind: Int) : (Resource<Any?>) -> Unit {
    override fun invoke(result: Resource<Any?>) {
        if (kind == 2) fragment.passwordResult.value = result
    }
}
