package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the time of the last heartbeat stored for each SDK name, at most one a day (UTC). */
public final class HeartBeatStorage {
  public static HeartBeatStorage instance;
  private static final long DAY_MILLIS = 86400000L;
  private final SharedPreferences preferences;

  public HeartBeatStorage(Context context) {
    preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  /** Stores the heartbeat and returns true, unless name already has one on the same day. */
  public synchronized boolean storeHeartBeat(long millis, String name) {
    if (preferences.contains(name) && preferences.getLong(name, 0L) / DAY_MILLIS == millis / DAY_MILLIS) {
      return false;
    }
    preferences.edit().putLong(name, millis).apply();
    return true;
  }
}
