/*
 * Looks up the dealer code the user types. The confirm button sends it through AccountRequest's
 * findDealer, and the answer is copied into dealerResult. SUCCESS navigates up to the previous
 * screen. ERROR hides the loading and passes the result to FragmentActionHandler. LOADING does
 * nothing.
 */
package io.mirilin.dalretia.ui.main.account.dealers

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.dispatch.FragmentActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.repository.AccountRequest
import resource.Resource

/** The dealer setting: the dealer code typed is looked up among the cloud's dealers; found, it goes back to the list, else the lookup's error shows. */
class DealerSettingFragment : NDBaseFragment(R.layout.fragment_dealer_setting) {
    val dealerResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dealerResult.observe(viewLifecycleOwner) {
            when (it.status) {
                // navigateUp leaves without hiding the loading itself, unlike the error branch.
                Status.SUCCESS -> findNavController().navigateUp()
                Status.ERROR -> hideLoading(FragmentActionHandler(22, it, this))
                else -> Unit
            }
        }
        // The field is read at tap time, so the latest typed code is sent.
        val code = view.findViewById<EditText>(R.id.dealerCode)
        view.findViewById<View>(R.id.dealerCodeConfirm).setOnClickListener {
            // Each tap starts a new request and adds a new observer, and all of them write to the
            // same dealerResult.
            AccountRequest { it.findDealer(code.text.toString()) }.asLiveData().observe(viewLifecycleOwner) { dealerResult.value = it }
        }
    }
}
