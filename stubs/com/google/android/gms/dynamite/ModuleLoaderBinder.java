// Stand-in for the module loader service of Google Play services, a device-side service that
// cannot run here. It reads the argument layout that compat.loader's proxies write and answers
// with the caller's context wrapper when it holds the module at the asked version, else null.
package com.google.android.gms.dynamite;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public final class ModuleLoaderBinder extends Binder {
  private final String descriptor;
  private final Map<String, Integer> modules = new HashMap<>();

  public ModuleLoaderBinder(String descriptor) {
    this.descriptor = descriptor;
  }

  public void addModule(String moduleId, int version) {
    modules.put(moduleId, version);
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code < 2 || code > 8) {
      return super.onTransact(code, data, reply, flags);
    }
    data.enforceInterface(descriptor);
    IBinder context = data.readStrongBinder();
    String moduleId = data.readString();
    // Code 7 sends a flag and a long where the others send the minimum version.
    int minVersion = code == 7 ? 0 : data.readInt();
    if (code == 7) {
      data.readInt();
      data.readLong();
    } else if (data.dataAvail() > 0) {
      data.readStrongBinder();
    }
    Integer version = modules.get(moduleId);
    reply.writeNoException();
    reply.writeStrongBinder(version != null && version >= minVersion ? context : null);
    return true;
  }
}
