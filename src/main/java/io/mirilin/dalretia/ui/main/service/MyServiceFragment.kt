package io.mirilin.dalretia.ui.main.service

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import serviceadapter.CallbackHolder
import kotlin.concurrent.thread

/** The services the user has turned on; a tap opens one's detail. */
class MyServiceFragment : Fragment(R.layout.fragment_my_service) {
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 1) as () -> CallbackHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.myServiceList)
        val dao = CachedDatabase.getInstance(requireContext()).serviceDao()
        thread {
            val services = dao.getServices().filter { it.status == NDServiceV2.EnabledState.ENABLED }
            list.post {
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, services.map(ServiceEntity::name))
                list.setOnItemClickListener { _, row, position, _ -> callbackHolder.callback?.onItemClick(row, position, services[position]) }
            }
        }
    }
}
