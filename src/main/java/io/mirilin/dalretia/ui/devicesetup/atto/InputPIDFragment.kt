package io.mirilin.dalretia.ui.devicesetup.atto

import android.os.Bundle
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import listeners.ActionClickListener

/** The first step of an Atto's setup: the user enters the Atto's PID, and next goes on to the check. */
class InputPIDFragment : NDBaseFragment(R.layout.fragment_input_pid) {
    class Binding(view: View) {
        val pidInput: TextInput = view.findViewById(R.id.pidInput)!!
    }

    lateinit var binding: Binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        view.findViewById<View>(R.id.pidNext)!!.setOnClickListener(ActionClickListener(this, 13))
    }
}
