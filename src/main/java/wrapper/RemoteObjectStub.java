package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The local side of a RemoteObject. */
public class RemoteObjectStub extends Binder implements RemoteObject {
  public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

  public RemoteObjectStub() {
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** The local object of the binder, or a RemoteObject around a binder from another process. */
  public static RemoteObject asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    return local instanceof RemoteObject ? (RemoteObject) local : () -> binder;
  }
}
