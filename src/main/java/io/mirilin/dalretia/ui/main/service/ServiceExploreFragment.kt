/*
 * Offers services to explore. The view model wraps each navigation target in an Event. The
 * fragment reads each one through getContentIfNotHandled and either replaces itself with the full
 * service list or opens the activate page's URL. A null target matches no branch. The rows come
 * from loadServices, each reporting its index and item to the listener holder.
 */
package io.mirilin.dalretia.ui.main.service

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import navigation.AllServicesDestination
import resource.Event
import serviceadapter.ListenerHolder
import serviceitems.ActivatableServiceEntry
import serviceitems.ServiceEntry
import serviceitems.ShowAllItem
import util.openUrl

/** The page where a service is activated, as a navigation event's target. */
class ActivatePageDestination(val url: String, val isRedirected: Boolean)

class ServiceExploreViewModel : ViewModel() {
    val navigationEvent = MutableLiveData<Event<Any>>()

    fun openService(view: View?, service: NDServiceV2) {
        openServiceDetail(view, service)
    }

    fun openActivatePage(url: String?, isRedirected: Boolean?) {
        // A null url posts nothing, and a null isRedirected counts as false. postValue lets this
        // be called from any thread.
        url?.let { navigationEvent.postValue(Event(ActivatePageDestination(it, isRedirected == true))) }
    }
}

/** The services to explore: a few of them, those to activate, and a "show all" row. */
class ServiceExploreFragment : NDBaseFragment(R.layout.fragment_service_list) {
    val viewModelLazy = viewModels<ServiceExploreViewModel>()

    // What a tap on an explore row runs.
    @Suppress("UNCHECKED_CAST")
    val listenerHolder by lazy(SwitchSupplier(this, 2) as () -> ListenerHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelLazy.value.navigationEvent.observe(viewLifecycleOwner) { event ->
            when (val target = event.getContentIfNotHandled()) {
                // replace uses this fragment's own container id. Because of addToBackStack, back
                // returns to the explore list.
                AllServicesDestination -> parentFragmentManager.beginTransaction()
                    .replace(id, AllServiceFragment()).addToBackStack(null).commit()
                is ActivatePageDestination -> requireContext().openUrl(target.url)
            }
        }
        // A service with an activate page is still to activate: its row has the activate button.
        val list = view.findViewById<LinearLayout>(R.id.serviceList)
        loadServices { services ->
            val items = services.map { if (it.activatePageUrl != null) ActivatableServiceEntry(it) else ServiceEntry(it) } + ShowAllItem
            items.forEachIndexed { i, item ->
                val row = list.addRow(when (item) {
                    is ServiceEntry -> item.service.name
                    is ActivatableServiceEntry -> item.service.name
                    else -> getString(R.string.show_all_services)
                })
                row.setOnClickListener { listenerHolder.listener?.onItemClick(it, i, item) }
                // The activate button is added right after its row, and it reports the same index
                // and item as the row. Only the clicked view tells the two apart.
                if (item is ActivatableServiceEntry) list.addView(Button(view.context).apply {
                    id = R.id.btnActivateService
                    setText(R.string.activate_service)
                    setOnClickListener { listenerHolder.listener?.onItemClick(it, i, item) }
                })
            }
        }
    }
}
