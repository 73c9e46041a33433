/*
 * Lays out the Modbus parameter form in code, stacking a TextInput, a CheckBox and a confirm
 * Button vertically. The check box's changes go to a RoomDispatchFunction over a FormHolder of the
 * input. Each request state goes to another RoomDispatchFunction under the STEP key. The send
 * button builds an association config from the shared deviceModel and the state flow's text, marks
 * the request as loading, then relays each Resource the repository posts as a new Event.
 */
package io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.RoomDispatchFunction
import form.FormHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.RTUModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.TCPModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusRTUAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusTCPAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import kotlinx.coroutines.flow.MutableStateFlow
import resource.Event
import resource.Resource

class ModbusParamsViewModel : ViewModel() {
    // The value of the form's field while its row is on.
    val stateFlow = MutableStateFlow("")
    val steps = mutableMapOf<String, Any?>()
    // The parameter request's state.
    val request = MutableLiveData<Event<Resource<Any?>>>()
}

/** The Modbus parameter form of a device setup: one field, turned on or off by its row's switch, and the send button. */
class ModbusParamsFragment : NDBaseFragment() {
    /**
     * Fragment-scoped, so its state lasts across view recreation but not past this fragment.
     */
    private val model: ModbusParamsViewModel by viewModels()
    lateinit var input: TextInput
    lateinit var toggle: CheckBox
    lateinit var send: Button
    /**
     * Activity-scoped: the same instance the model list wrote deviceModel into.
     */
    private val setup: DeviceSetupViewModel by activityViewModels()

    fun viewModel() = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            input = TextInput(context).also(::addView)
            toggle = CheckBox(context).also(::addView)
            send = Button(context).apply { id = R.id.option_list_confirm; setText(R.string.confirm_button) }.also(::addView)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onRow = RoomDispatchFunction(3, FormHolder(input), this)
        toggle.setOnCheckedChangeListener { _, checked -> onRow(checked) }
        val onStep = RoomDispatchFunction(4, this, STEP)
        model.request.observe(viewLifecycleOwner) { onStep(it) }
        // Sending associates the picked model with the field's value as its setting.
        send.setOnClickListener {
            val device = setup.deviceModel
            // Only a TCP transport gets the TCP config; RTU, a null transport or a null
            // deviceModel all fall to the RTU config.
            val config = if (device?.modbusTransport == NDDeviceModel.ModbusTransport.TCP) NDModbusTCPAssociationConfig(device, TCPModbusAttrs(model.stateFlow.value))
                else NDModbusRTUAssociationConfig(device, RTUModbusAttrs(model.stateFlow.value))
            // LOADING is set before the request starts, so the observer sees it before any result.
            model.request.value = Event(Resource(Status.LOADING))
            // Each send observes a new LiveData. The repository posts SUCCESS with the config on
            // code 200, otherwise ERROR with the code, which is 900 when the call throws.
            setup.repository.associate(config).observe(viewLifecycleOwner) { model.request.value = Event(it) }
        }
    }

    companion object {
        /**
         * Key handed with each request event to the step dispatcher.
         */
        const val STEP = "params"
    }
}
