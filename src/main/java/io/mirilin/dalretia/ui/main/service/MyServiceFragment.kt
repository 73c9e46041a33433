/*
 * Lists the services the user has turned on. On a background thread the repository is refreshed
 * and then read. The list adapter and its tap handler are set on the main thread, through
 * list.post.
 */
package io.mirilin.dalretia.ui.main.service

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import serviceadapter.CallbackHolder
import kotlin.concurrent.thread

/** The services the user has turned on; a tap opens one's detail. */
class MyServiceFragment : Fragment(R.layout.fragment_my_service) {
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 1) as () -> CallbackHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.myServiceList)
        val repository = serviceRepository()
        thread {
            repository.refresh()
            val services = repository.myServices()
            list.post {
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, services.map(MyServiceEntity::name))
                // The adapter is built from this same services list in the same order, so a row's
                // position indexes it directly.
                list.setOnItemClickListener { _, row, position, _ -> callbackHolder.callback?.onItemClick(row, position, services[position]) }
            }
        }
    }
}
