/*
 * Shows the splash layout and passes each update status from the activity's shared SplashViewModel
 * to ViewActionHandler 21, observing only while its view exists.
 */
package io.mirilin.dalretia.ui.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

class SplashEntryFragment : NDBaseFragment(R.layout.fragment_splash_entry) {
    private val viewModel: SplashViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onUpdateStatus = ViewActionHandler(this, 21)
        viewModel.updateStatus.observe(viewLifecycleOwner) { onUpdateStatus(it) }
    }
}
