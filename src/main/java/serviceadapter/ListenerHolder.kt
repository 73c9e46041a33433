package serviceadapter

import listener.OnItemClickListener

/** Holds what a tap on an explore-list row runs. */
class ListenerHolder {
    var listener: OnItemClickListener? = null
}
