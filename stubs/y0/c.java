// Stand-in for GMS BaseGmsClient.BaseOnConnectionFailedListener (R8 name).
package y0;

import com.google.android.gms.common.ConnectionResult;

public interface c {
    void onConnectionFailed(ConnectionResult result);
}
