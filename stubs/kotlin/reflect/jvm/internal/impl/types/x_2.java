// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a Kotlin type (KotlinType).
package kotlin.reflect.jvm.internal.impl.types;

public abstract class x_2 {}
