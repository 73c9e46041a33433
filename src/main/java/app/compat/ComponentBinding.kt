package app.compat

/** A value bound into the app's component map. */
class ComponentBinding(val value: Any?)

/** The key the component map keeps its binding under. */
class ComponentKey
