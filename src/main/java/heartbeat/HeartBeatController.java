/*
 * Records heartbeats and reports which kinds were newly stored. Storage comes lazily through a
 * kind-0 ComponentSupplier, so every controller shares one HeartBeatStorage. getHeartBeat stores
 * the given SDK key and the "fire-global" key under the same timestamp, and maps the two results
 * to an enum.
 */
package heartbeat;

import android.content.Context;

import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import components.LazyValue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HeartBeatController {

  public final LazyValue heartBeatStore;
  public final ThreadPoolExecutor executor;

  public HeartBeatController(Context context) {
    ComponentSupplier storageSupplier = new ComponentSupplier(context, 0);
    // With no core threads, a maximum of one and an unbounded queue, tasks run one at a time on at
    // most one thread, which ends after 30 idle seconds.
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartBeatThreads.FACTORY);
    heartBeatStore = new LazyValue(storageSupplier);
    executor = threadPoolExecutor;
  }

  public final HeartBeatInfo.HeartBeat getHeartBeat(String str) {
    long globalHeartBeatMillis = System.currentTimeMillis();
    boolean isSdkHeartBeatStored = ((HeartBeatStorage) heartBeatStore.get()).storeHeartBeat(globalHeartBeatMillis, str);
    HeartBeatStorage globalHeartBeatStorageHelper = (HeartBeatStorage) heartBeatStore.get();
    boolean globalHeartBeatStored;
    synchronized (globalHeartBeatStorageHelper) {
      globalHeartBeatStored = globalHeartBeatStorageHelper.storeHeartBeat(globalHeartBeatMillis, "fire-global");
    }
    // If both keys were stored the result is COMBINED, if only the global one was stored it is
    // GLOBAL, and if only the SDK one was stored it is SDK; otherwise it is NONE.
    if (isSdkHeartBeatStored && globalHeartBeatStored) {
      return HeartBeatInfo.HeartBeat.COMBINED;
    }
    if (globalHeartBeatStored) {
      return HeartBeatInfo.HeartBeat.GLOBAL;
    }
    if (isSdkHeartBeatStored) {
      return HeartBeatInfo.HeartBeat.SDK;
    }
    return HeartBeatInfo.HeartBeat.NONE;
  }
}
