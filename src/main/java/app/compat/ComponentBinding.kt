package app.compat

/** A value bound into the app's component map. */
class ComponentBinding(val key: ComponentKey, val value: Any?)

/** The key the component map keeps a binding under. */
class ComponentKey
