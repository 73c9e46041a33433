package serviceadapter

import listener.OnItemClickListener

/** Holds what a tap on a service row runs. */
class CallbackHolder {
    var callback: OnItemClickListener? = null
}
