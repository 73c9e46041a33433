package wrapper

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.dalretia.ui.main.service.MyServiceFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import listener.OnItemClickListener

/** Row taps of the service screens; [type] picks the screen that [target] is. */
class ActionWrapper(private val target: Any, private val type: Int) : OnItemClickListener {
    override fun onItemClick(view: View?, position: Int, item: Any?) {
        when (type) {
            // A tapped service of mine opens its detail.
            2 -> (target as MyServiceFragment).run {
                startActivity(Intent(requireContext(), ServiceDetailActivity::class.java).putExtra("uuid", (item as MyServiceEntity).uuid))
            }
            // The permissions row opens the permission screen, with the service's permissions and their options, in the detail's place.
            4 -> (target as ServiceDetailFragment).run {
                val permissions = item as NDServicePermissions
                parentFragmentManager.beginTransaction().replace(id, ServicePermissionFragment().apply {
                    arguments = bundleOf("permissions" to permissions.permissions.orEmpty().toTypedArray(),
                        "options" to bundleOf(*permissions.options.orEmpty().map { (k, v) -> k to v.toTypedArray() }.toTypedArray()))
                }).addToBackStack(null).commit()
            }
        }
    }
}
