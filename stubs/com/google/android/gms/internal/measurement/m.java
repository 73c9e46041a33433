// Stand-in for an R8-named class of Google Analytics' measurement SDK (an outside service): the
// measurement client, with its registered event listeners (c), its service when connected (f), and
// the worker that runs deferred calls (d).
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class m {
  public interface Service {
    void registerOnMeasurementEventListener(j_2 listener) throws RemoteException;
  }

  public final List<Object> c = new ArrayList<>();
  public Service f;
  private final Executor worker = Executors.newSingleThreadExecutor();

  public void d(Runnable call) {
    worker.execute(call);
  }
}
