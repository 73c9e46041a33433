package io.mirilin.dalretia.ui.signin.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.common.ResultWrapper
import app.dispatch.RoomDispatchFunction
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.data.repository.CredentialRepository
import io.mirilin.dalretia.data.repository.LoginRequest
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import signinstate.AccountState

/** The sign-in entry: the ways in, stacked from the bottom by the account state. */
class SigninEntryFragment : NDBaseFragment() {
    val accountState = MutableLiveData<AccountState>()
    // Its sign-in request's state, handed out once.
    val requestState = MutableLiveData<ResultWrapper>()
    lateinit var fragment: ConstraintLayout
    lateinit var signUp: View
    lateinit var signInManually: View
    lateinit var signInCityOS: View
    lateinit var signInWithBiometrics: View

    private fun button(view: View, text: Int, destination: Int?) = Button(view.context).apply {
        id = View.generateViewId()
        setText(text)
        destination?.let { d -> setOnClickListener { findNavController().navigate(d) } }
    }

    fun createSignUp(view: View) = button(view, R.string.signin_entry_sign_up, R.id.signUpFragment)
    fun createSignInManually(view: View) = button(view, R.string.signin_entry_manually, R.id.signInFragment)
    fun createSignInCityOS(view: View) = button(view, R.string.signin_entry_city_os, null)
    // The stored account signs in again with the credentials kept on the device.
    fun createSignInBiometrics(view: View) = button(view, R.string.signin_entry_biometrics, null).apply {
        setOnClickListener {
            CredentialRepository.load(context)?.let { LoginRequest(it.email, it.password).asLiveData().observe(viewLifecycleOwner) { r -> requestState.value = ResultWrapper(r) } }
        }
    }
    fun createPrimaryButton(view: View) = button(view, R.string.signin_entry_primary, R.id.signInFragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConstraintLayout(inflater.context).apply { id = View.generateViewId() }.also { fragment = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onState = RoomDispatchFunction(8, this, view)
        accountState.observe(viewLifecycleOwner) { onState(it) }
        requestState.observe(viewLifecycleOwner, UiStateObserver(this, 15))
        // The account stored on the device, if any, greets the user and offers biometric sign-in.
        val stored = AccountAgent.accountInfo
        accountState.value = AccountState(AccountState.Result(stored != null, stored), listOfNotNull(stored))
    }

    companion object {
        fun createDivider(view: View) = View(view.context).apply {
            id = View.generateViewId()
            minimumHeight = 1
            setBackgroundColor(0xFFBDBDBD.toInt())
        }
    }
}
