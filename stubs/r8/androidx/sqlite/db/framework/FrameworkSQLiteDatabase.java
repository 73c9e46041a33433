// Stand-in for the R8-outlined lazy initializers of sqlite-framework 2.5.0's FrameworkSQLiteDatabase
// that app.providers.DependencyProvider (cases 18, 19) calls as statics; the served jar keeps them
// private. They look up hidden SQLiteDatabase methods by reflection, null when the platform lacks them.
package r8.androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Method;

public final class FrameworkSQLiteDatabase {
  private FrameworkSQLiteDatabase() {}

  /** SQLiteDatabase.getThreadSession(). */
  public static Method f() {
    try {
      Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
      method.setAccessible(true);
      return method;
    } catch (Throwable e) {
      return null;
    }
  }

  /** The thread session's beginTransaction(mode, listener, flags, cancellation signal). */
  public static Method a() {
    Method session = f();
    if (session == null) return null;
    for (Method method : session.getReturnType().getDeclaredMethods()) {
      if (method.getName().equals("beginTransaction") && method.getParameterCount() == 4) {
        method.setAccessible(true);
        return method;
      }
    }
    return null;
  }
}
