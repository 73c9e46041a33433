/*
 * Sends four binder calls that each write the context binder first, then their arguments, and read
 * back one strong binder wrapped by RemoteObjectStub.asInterface. getNamedService,
 * getNamedServiceLocal and getNamedServiceWithCallback send a module id and a minimum version, the
 * last one adding a callback binder. initWithFlag sends an API key, a flag and a long version. The
 * transaction codes are 2, 4, 8 and 7, and they must match the receiving side.
 */
package compat.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxyBase;
import parcel.ParcelHelper;
import wrapper.RemoteObject;
import wrapper.RemoteObjectStub;

public final class RemoteServiceProxy extends BinderProxyBase {
  public RemoteServiceProxy(IBinder remote, String descriptor, int tag) {
    super(remote, descriptor, tag);
  }

  public final RemoteObject getNamedService(RemoteObjectStub context, String moduleId, int minVersion)
      throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(moduleId);
    data.writeInt(minVersion);
    Parcel reply = transactAndRead(data, 2);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject getNamedServiceWithCallback(
      RemoteObjectStub context, String moduleId, int minVersion, RemoteObjectStub callback) throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(moduleId);
    data.writeInt(minVersion);
    ParcelHelper.writeInterface(data, callback);
    Parcel reply = transactAndRead(data, 8);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject getNamedServiceLocal(RemoteObjectStub context, String moduleId, int minVersion)
      throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(moduleId);
    data.writeInt(minVersion);
    // The payload is identical to getNamedService, so only code 4 instead of 2 tells the receiver
    // which lookup to run.
    Parcel reply = transactAndRead(data, 4);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject initWithFlag(
      RemoteObjectStub context, String apiKey, boolean useExactMinVersion, long callerVersion)
      throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeInterface(data, context);
    data.writeString(apiKey);
    // The boolean is sent as an int, 1 for true and 0 for false, followed by a 64-bit caller
    // version.
    data.writeInt(useExactMinVersion ? 1 : 0);
    data.writeLong(callerVersion);
    Parcel reply = transactAndRead(data, 7);
    RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
