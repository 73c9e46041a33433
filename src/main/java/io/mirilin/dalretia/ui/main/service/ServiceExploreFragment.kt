package io.mirilin.dalretia.ui.main.service

import androidx.fragment.app.Fragment
import app.ui.lambda.SwitchSupplier
import serviceadapter.ListenerHolder

/** The services store's explore page. */
class ServiceExploreFragment : Fragment() {
    // What a tap on an explore row runs.
    @Suppress("UNCHECKED_CAST")
    val listenerHolder by lazy(SwitchSupplier(this, 2) as () -> ListenerHolder)
}
