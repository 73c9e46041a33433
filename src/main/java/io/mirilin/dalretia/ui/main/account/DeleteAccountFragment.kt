/*
 * Holds the account deletion screen. The checkbox writes the user's confirmation into the view
 * model's confirmed, and each change goes to a ViewActionHandler. The delete button goes to an
 * ActionClickListener. The request's state arrives through deleteResult, followed by a
 * UiStateObserver.
 */
package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ResultWrapper
import app.ui.dispatch.ViewActionHandler
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener

class DeleteAccountViewModel : ViewModel() {
    /**
     * Starts false, so the first value observed is unconfirmed before any tap.
     */
    val confirmed = MutableLiveData(false)
    // The delete request's state, handed out once.
    val deleteResult = MutableLiveData<ResultWrapper>()
}

class DeleteAccountFragment : NDBaseFragment(R.layout.fragment_delete_account) {
    val viewModel: DeleteAccountViewModel by viewModels()
    lateinit var button: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        button = view.findViewById(R.id.button)!!
        button.setOnClickListener(ActionClickListener(this, 6))
        view.findViewById<CheckBox>(R.id.confirmCheck)!!.setOnCheckedChangeListener { _, checked -> viewModel.confirmed.value = checked }
        val onConfirmed = ViewActionHandler(this, 25)
        // Observing with viewLifecycleOwner delivers the current value at once and stops when the
        // view is destroyed. The value itself outlives the view in the view model.
        viewModel.confirmed.observe(viewLifecycleOwner) { onConfirmed(it) }
        viewModel.deleteResult.observe(viewLifecycleOwner, UiStateObserver(this, 20))
    }
}
