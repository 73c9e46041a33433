// Stand-in for ExoPlayer UI's styled player control view (exoplayer-ui is not served): the player,
// the settings popup and the lists that the app's copied control listeners reach by R8 field names.
package j0;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ControlViewStandIn extends FrameLayout {
    /** The settings rows' sub texts (row 0 playback speed, row 1 audio track). */
    public static final class Settings {
        public final String[] g = {"", ""};
    }

    public D.d_2 m0;
    public final Settings k = new Settings();
    public final RecyclerView.Adapter<?> l;
    public final RecyclerView.Adapter<?> n;
    public final PopupWindow p;
    public final View E;
    private final RecyclerView list;

    public ControlViewStandIn(Context context, RecyclerView.Adapter<?> speeds, RecyclerView.Adapter<?> audioTracks) {
        super(context);
        l = speeds;
        n = audioTracks;
        E = new View(context);
        addView(E);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        p = new PopupWindow(list, 400, 400, true);
    }

    /** Shows a list in the settings popup under the anchor. */
    public void e(RecyclerView.Adapter<?> adapter, View anchor) {
        list.setAdapter(adapter);
        p.showAsDropDown(anchor);
    }
}
