package scopes

/** A member scope that holds a class's own (Java static) declarations. */
interface DeclaredScope
