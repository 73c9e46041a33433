package wrapper;

import android.os.IInterface;

/** An object passed across a binder as its binder. */
public interface RemoteObject extends IInterface {}
