/*
 * Returns a value by kind, from the object given at construction. Kind 0 treats it as a Context
 * and returns the single shared HeartBeatStorage. Kind 1 passes it as a String to a static call.
 * Kind 2 and every other kind return it cast to ComponentEntry or FirebaseCommonRegistrar. A
 * target of the wrong type throws ClassCastException.
 */
package heartbeat;

import android.content.Context;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentEntry;
import inject.InstanceProvider;

public final class ComponentSupplier implements InstanceProvider {
  public final int kind;
  public final Object target;

  public ComponentSupplier(Object obj, int i) {
      this.kind = i;
      this.target = obj;
  }

  @Override
  public final Object get() {
      switch (this.kind) {
          case 0:
              {
                  Context context = (Context) this.target;
                  HeartBeatStorage storage;
                  // Lazily creates the shared storage instance.
                  synchronized (HeartBeatStorage.class) {
                      // Only the context of the call that first creates the instance is used;
                      // contexts from later calls are ignored.
                      if (HeartBeatStorage.instance == null) {
                          HeartBeatStorage.instance = new HeartBeatStorage(context);
                      }
                      storage = HeartBeatStorage.instance;
                  }
                  return storage;
              }
          case 1:
              return com.google.android.gms.internal.mlkit_common.d_2.o((String) this.target);
          case 2:
              return (ComponentEntry) this.target;
          default:
              return (FirebaseCommonRegistrar) this.target;
      }
  }
}
