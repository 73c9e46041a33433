package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource

/** The user's profile, editable: its back button goes up; a failed save shows the general error. */
class EditProfileFragment : NDBaseFragment(R.layout.fragment_edit_profile) {
    val saveResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(18, this, it)) }
        val up = SwitchSupplier(this, 25)
        view.findViewById<View>(R.id.profileBack).setOnClickListener { up() }
    }
}
