// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a type projection; c() tells a star projection, b() gives the type.
package kotlin.reflect.jvm.internal.impl.types;

public interface O_2 {
  boolean c();

  x_2 b();
}
