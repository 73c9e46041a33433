// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: the storage manager of lazily computed descriptors; d is the one that takes no locks.
package kotlin.reflect.jvm.internal.impl.storage;

public class k_2 {
  public static final k_2 d = new k_2();
}
