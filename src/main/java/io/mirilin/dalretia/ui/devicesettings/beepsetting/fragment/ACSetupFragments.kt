package io.mirilin.dalretia.ui.devicesettings.beepsetting.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener

/** The first step of a Beep's air conditioner setup: next goes on to the check. */
class ACSetupGuideFragment : NDBaseFragment(R.layout.fragment_ac_setup_step) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ac_setup_button)!!.setOnClickListener(ActionClickListener(this, 28))
    }
}

/** The air conditioner setup's check: while connected, its button goes on to the finish. */
class ACSetupCheckFragment : NDBaseFragment(R.layout.fragment_ac_setup_step) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ac_setup_button)!!.setOnClickListener(ActionClickListener(this, 26))
    }

    fun checkDone() = findNavController().navigate(R.id.action_ac_setup_check_to_finish)
}

/** The air conditioner setup's last step: done leaves the setup. */
class ACSetupFinishFragment : NDBaseFragment(R.layout.fragment_ac_setup_step) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ac_setup_button)!!.setOnClickListener(ActionClickListener(this, 27))
    }
}
