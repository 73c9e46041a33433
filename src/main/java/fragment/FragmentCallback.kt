package fragment

import app.compat.PushWrapper

/** Where a crash reporter's breadcrumb events go: the handler that receives them. */
interface FragmentCallback {
    fun registerBreadcrumbHandler(handler: PushWrapper?)
}
