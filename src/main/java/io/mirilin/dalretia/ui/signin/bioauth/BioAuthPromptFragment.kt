package io.mirilin.dalretia.ui.signin.bioauth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R

// Offers biometric sign-in; skipping goes on to the main screen.
class BioAuthPromptFragment : Fragment(R.layout.fragment_bio_auth_prompt) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val onSkip = ViewActionHandler(this, 11)
        view.findViewById<View>(R.id.skipButton)!!.setOnClickListener { onSkip(it) }
    }
}
