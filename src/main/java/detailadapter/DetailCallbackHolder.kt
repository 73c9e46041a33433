package detailadapter

import listener.OnItemClickListener

/** Holds what a tap on a row of a service's detail runs. */
class DetailCallbackHolder {
    var listener: OnItemClickListener? = null
}
