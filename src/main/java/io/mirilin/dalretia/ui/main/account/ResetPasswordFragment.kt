package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import resource.Resource
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton

/** The password change: a failed request shows why. */
class ResetPasswordFragment : NDBaseFragment() {
    val passwordResult = MutableLiveData<Resource<Any?>>()

    companion object {
        fun showMessageDialog(f: ResetPasswordFragment, title: String, message: String) =
            f.showAlertDialog(0, title, message, DialogButton(f.getString(R.string.confirm_close)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordResult.observe(viewLifecycleOwner) { if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(19, it, this)) }
    }
}
