package app.convert

/** The parts that all resolver contexts of one module share. */
class ResolverComponents
