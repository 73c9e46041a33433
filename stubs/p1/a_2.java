// Stand-in for a Crashlytics-side receiver of analytics event bundles (R8 name).
package p1;

import android.os.Bundle;

public interface a_2 {
    void q(Bundle bundle);
}
