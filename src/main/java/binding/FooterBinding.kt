package binding

/** The context that Java declarations are resolved in. */
class FooterBinding
