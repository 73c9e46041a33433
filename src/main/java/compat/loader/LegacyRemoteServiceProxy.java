/*
 * Sends two binder calls, each packed the same way: the context binder, a string, an int and the
 * callback binder, written in that order. getServiceWithCallback uses transaction code 2 and
 * initWithCallback uses code 3. Each call wraps the strong binder from the reply with
 * RemoteObjectStub.asInterface. The write order must match what the receiving side reads.
 */
package compat.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxyBase;
import parcel.ParcelHelper;
import wrapper.RemoteObject;
import wrapper.RemoteObjectStub;

public final class LegacyRemoteServiceProxy extends BinderProxyBase {
  public LegacyRemoteServiceProxy(IBinder remote, String descriptor, int tag) {
    super(remote, descriptor, tag);
  }

  public final RemoteObject getServiceWithCallback(
      RemoteObjectStub context, String serviceId, int minVersion, RemoteObjectStub callback) throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(serviceId);
    data.writeInt(minVersion);
    ParcelHelper.writeInterface(data, callback);
    // The binder is read out of the reply before the reply is recycled, because a recycled parcel
    // must not be read.
    Parcel reply = transactAndRead(data, 2);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject initWithCallback(
      RemoteObjectStub context, String apiKey, int minVersion, RemoteObjectStub callback) throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(apiKey);
    data.writeInt(minVersion);
    ParcelHelper.writeInterface(data, callback);
    Parcel reply = transactAndRead(data, 3);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
