package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The user's profile, editable; its back button goes up. */
class EditProfileFragment : NDBaseFragment(R.layout.fragment_edit_profile) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val up = SwitchSupplier(this, 25)
        view.findViewById<View>(R.id.profileBack).setOnClickListener { up() }
    }
}
