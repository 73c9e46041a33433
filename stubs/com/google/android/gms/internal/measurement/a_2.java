// Stand-in for an R8-named class of Google Analytics' measurement SDK (an outside service): a deferred
// call on the measurement client; kind 2 registers an event listener once the service is there.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public class a_2 implements Runnable {
  private final m client;
  private final j_2 listener;
  private final int kind;

  public a_2(m client, j_2 listener, int kind) {
    this.client = client;
    this.listener = listener;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (client.f == null) return;
    try {
      client.f.registerOnMeasurementEventListener(listener);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }
}
