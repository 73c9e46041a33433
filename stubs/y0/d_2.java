// Stand-in for GMS BaseGmsClient.ConnectionProgressReportCallbacks (R8 name): a = onReportServiceBinding.
package y0;

import com.google.android.gms.common.ConnectionResult;

public interface d_2 {
    void a(ConnectionResult result);
}
