package listeners

/** The role of a wrapper that several of the app's listeners share; it declares no call of its own. */
interface SharedListener
