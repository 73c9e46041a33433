// Stand-in for GMS BaseGmsClient (R8 name): j = getRemoteService, s = getScopes, u = the failure listener.
package y0;

import com.google.android.gms.common.internal.BaseGmsClient;
import java.util.Set;

public abstract class e {
    public BaseGmsClient.BaseOnConnectionFailedListener u;

    public abstract void j(Object accountAccessor, Set<?> scopes);

    public abstract Set<?> s();
}
