package wrapper

import android.content.Intent
import android.view.View
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.dalretia.ui.main.service.MyServiceFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import listener.OnItemClickListener

/** Row taps of the service screens; [type] picks the screen that [target] is. */
class ActionWrapper(private val target: Any, private val type: Int) : OnItemClickListener {
    override fun onItemClick(view: View?, position: Int, item: Any?) {
        when (type) {
            // A tapped service of mine opens its detail.
            2 -> (target as MyServiceFragment).run {
                startActivity(Intent(requireContext(), ServiceDetailActivity::class.java).putExtra("uuid", (item as MyServiceEntity).uuid))
            }
            // A tapped permission of the service opens the permission screen over the detail.
            4 -> (target as ServiceDetailFragment).parentFragmentManager.beginTransaction()
                .replace(android.R.id.content, ServicePermissionFragment()).addToBackStack(null).commit()
        }
    }
}
