// Stand-in for the R8-outlined Function0 lambdas of Room 2.7.0's TriggerBasedInvalidationTracker that
// app.providers.DependencyProvider (cases 13-17) calls as statics; the served jar keeps them private.
// One is onAllowRefresh's "always allowed", the others the no-op refresh callbacks.
package r8.androidx.room;

import kotlin.Unit;

public final class TriggerBasedInvalidationTracker {
  private TriggerBasedInvalidationTracker() {}

  public static Object e() {
    return Boolean.TRUE;
  }

  public static Object b() {
    return Unit.INSTANCE;
  }

  public static Object a() {
    return Unit.INSTANCE;
  }

  public static Object f() {
    return Unit.INSTANCE;
  }

  public static Object d() {
    return Unit.INSTANCE;
  }
}
