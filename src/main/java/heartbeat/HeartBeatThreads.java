/*
 * A thread factory that gives every heartbeat worker thread the same name. The class cannot be
 * instantiated.
 */
package heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreads {
  public static final ThreadFactory FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");

  private HeartBeatThreads() {}
}
