package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.dispatch.FragmentActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.data.repository.AccountRequest
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import resource.Resource

/** The signed-in account's profile, editable: its save sends the name to the cloud, then goes up as its back button does; a failed save shows the general error. */
class EditProfileFragment : NDBaseFragment(R.layout.fragment_edit_profile) {
    val saveResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val up = SwitchSupplier(this, 25)
        saveResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> hideLoading(up)
                Status.ERROR -> hideLoading(FragmentActionHandler(18, this, it))
                else -> Unit
            }
        }
        view.findViewById<View>(R.id.profileBack).setOnClickListener { up() }
        val account = AccountAgent.accountInfo
        view.findViewById<TextView>(R.id.profileEmail).text = account?.email
        val name = view.findViewById<EditText>(R.id.profileName).apply { setText(account?.name) }
        view.findViewById<View>(R.id.profileSave).setOnClickListener {
            val saved = name.text.toString()
            AccountRequest { s ->
                // Once saved, the name is kept with the account, as the sign-in keeps it.
                s.saveProfile(saved).also { if (it == 200) account?.copy(name = saved)?.let { a -> DalretiaDatabase.getInstance().accountDao().insert(a); AccountAgent.accountInfo = a } }
            }.asLiveData().observe(viewLifecycleOwner) { saveResult.value = it }
        }
    }
}
