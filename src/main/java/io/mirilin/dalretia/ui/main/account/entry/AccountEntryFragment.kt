/*
 * Signs the account out when its button is tapped: the cloud call runs on a background thread, and
 * its result code becomes a Resource posted to logoutResult. The observer then acts on the main
 * thread by status. On ERROR it hides loading with a FragmentActionHandler given the result. On
 * SUCCESS it clears AccountAgent's account before calling AccountClickListener with 200 and a
 * positive action.
 */
package io.mirilin.dalretia.ui.main.account.entry

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dalretia.holder.DalretiaAccess
import app.dispatch.FragmentActionHandler
import entryactions.AccountClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.agent.AccountAgent
import resource.Resource
import kotlin.concurrent.thread

/** The account screen: its sign-out button signs out in the cloud and goes back to sign-in; a failed sign-out shows the notice or the general error. */
class AccountEntryFragment : NDBaseFragment(R.layout.fragment_account_entry) {
    /**
     * Written with postValue from the worker thread, so the observer below gets each result on the
     * main thread.
     */
    val logoutResult = MutableLiveData<Resource<Any?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.account_sign_out).setOnClickListener {
            thread {
                // A thrown call becomes code -1, so a failure ends as ERROR just like any code
                // other than 200, and it keeps its code.
                val code = runCatching { DalretiaAccess.requireInstance().handler.accountService.signOut() }.getOrDefault(-1)
                logoutResult.postValue(Resource(if (code == 200) Status.SUCCESS else Status.ERROR, code = code))
            }
        }
        logoutResult.observe(viewLifecycleOwner) {
            if (it.status == Status.ERROR) hideLoading(FragmentActionHandler(23, it, this))
            if (it.status == Status.SUCCESS) {
                AccountAgent.accountInfo = null
                AccountClickListener(this, 0)(200, DialogActionType.POSITIVE, null)
            }
        }
    }
}
