package modbus

import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.ModbusParamsFragment
import resource.Resource

/** Kind 0: a step of the Modbus parameter request answered; its data is kept under the step's key. */
class ModbusStepAction(val result: Resource<*>, val fragment: ModbusParamsFragment, val step: String, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 0) fragment.viewModel().steps[step] = result.data
        return Unit
    }
}
