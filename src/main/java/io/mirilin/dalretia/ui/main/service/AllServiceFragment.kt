package io.mirilin.dalretia.ui.main.service

import androidx.fragment.app.Fragment
import app.ui.lambda.SwitchSupplier
import serviceadapter.CallbackHolder

/** All the store's services. */
class AllServiceFragment : Fragment() {
    // What a tap on a service row runs.
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 0) as () -> CallbackHolder)
}
