// Stand-in for GMS GoogleApiClient.OnConnectionFailedListener (R8 name).
package u0;

import com.google.android.gms.common.ConnectionResult;

public interface e {
    void onConnectionFailed(ConnectionResult result);
}
