/*
 * Runs one of three thread bodies, chosen by which constructor built the thread. A Runnable alone
 * selects mode 2, a name selects mode 1, and a group with a name selects mode 0. Mode 2 runs the
 * Runnable at Android background priority 10, while mode 0 drops to the lowest priority, 19. Mode
 * 1 is the timeout watchdog that works with AsyncTimeout's shared lock and head.
 */
package compat.loader;

import java.util.concurrent.locks.ReentrantLock;

import app.platform.PlatformConfig;
import timeout.AsyncTimeout;

public final class PriorityThread extends Thread {
  public final int mode;

  public PriorityThread(Runnable runnable) {
    super(runnable);
    mode = 2;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        // Low-priority thread that stays parked until it is interrupted.
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
          try {
            while (true) {
              wait();
            }
          } catch (InterruptedException ignored) {
          }
        }
        return;
      case 1:
        // Watchdog loop: hands each expired timeout to its handler.
        while (true) {
          try {
            ReentrantLock lock = AsyncTimeout.lock;
            lock.lock();
            AsyncTimeout expired;
            try {
              expired = PlatformConfig.awaitTimeout();
              // When awaitTimeout returns the head itself, that is the signal to stop. Head is
              // cleared under the lock before the thread exits, and interrupts are swallowed so
              // that the loop keeps running.
              if (expired == AsyncTimeout.head) {
                AsyncTimeout.head = null;
                return;
              }
            } finally {
              lock.unlock();
            }
            if (expired != null) {
              // timedOut runs after the lock is released, so a slow handler does not block other
              // threads that need AsyncTimeout.lock.
              expired.timedOut();
            }
          } catch (InterruptedException ignored) {
          }
        }
      default:
        android.os.Process.setThreadPriority(10);
        super.run();
        return;
    }
  }

  public PriorityThread(String name) {
    super(name);
    mode = 1;
  }

  public PriorityThread(ThreadGroup group, String name) {
    super(group, name);
    mode = 0;
  }
}
