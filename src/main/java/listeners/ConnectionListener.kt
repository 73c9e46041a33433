package listeners

import api.ConnectionCallbacks
import api.ConnectionFailedListener

/** Both connection callbacks in one listener. */
interface ConnectionListener : ConnectionCallbacks, ConnectionFailedListener
