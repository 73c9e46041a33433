// Stand-in for Firebase's AnalyticsConnector (R8 name): logs an event (a: origin, name, params).
package j1;

import android.os.Bundle;

public interface c {
    void a(String origin, String name, Bundle params);
}
