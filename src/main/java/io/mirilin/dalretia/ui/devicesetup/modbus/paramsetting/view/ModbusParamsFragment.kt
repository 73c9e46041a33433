package io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.RoomDispatchFunction
import form.FormHolder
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

/** The Modbus parameter form of a device setup: one field, turned on or off by its row's switch. */
class ModbusParamsFragment : NDBaseFragment() {
    private val model: ModbusParamsViewModel by viewModels()
    lateinit var input: TextInput
    lateinit var toggle: CheckBox

    fun viewModel() = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            input = TextInput(context).also(::addView)
            toggle = CheckBox(context).also(::addView)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onRow = RoomDispatchFunction(3, FormHolder(input), this)
        toggle.setOnCheckedChangeListener { _, checked -> onRow(checked) }
        val onStep = RoomDispatchFunction(4, this, STEP)
        model.request.observe(viewLifecycleOwner) { onStep(it) }
    }

    companion object {
        const val STEP = "params"
    }
}
