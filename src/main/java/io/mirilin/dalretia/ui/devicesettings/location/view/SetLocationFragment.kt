package io.mirilin.dalretia.ui.devicesettings.location.view

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The place where the device is installed; its back button leaves it. */
class SetLocationFragment : NDBaseFragment(R.layout.fragment_set_location) {
    fun navigateBack() = findNavController().navigateUp()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = SwitchSupplier(this, 12)
        view.findViewById<View>(R.id.locationBack).setOnClickListener { back() }
    }
}
