// Stand-in for ExoPlayer UI's styled player control view (exoplayer-ui is not served): the player,
// the settings popup and the lists that the app's copied control listeners reach by R8 field names.
// Like the library, it builds its own buttons and lists and hands their clicks to those listeners.
package j0;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.Player;
import io.mirilin.dalretia.R;
import listeners.ActionClickListener;

public class ControlViewStandIn extends FrameLayout {
    /** The settings rows' sub texts (row 0 playback speed, row 1 audio track). */
    public static final class Settings {
        public final String[] g = {"", ""};
    }

    /** Labelled rows; kind is the listener branch their clicks run (20 every settings row, 19 and 21 the first row). */
    private final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] labels;
        private final int kind;

        Rows(int kind, String... labels) {
            this.kind = kind;
            this.labels = labels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            return kind == 20 ? new o_2(row, ControlViewStandIn.this) : new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels[position]);
            Object target = kind == 20 ? holder : position > 0 ? null : kind == 19 ? new j_2(ControlViewStandIn.this) : kind == 21 ? new r_2(ControlViewStandIn.this) : null;
            holder.itemView.setOnClickListener(target == null ? null : new ActionClickListener(target, kind));
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }
    }

    public Player m0;
    public final Settings k = new Settings();
    public final RecyclerView.Adapter<?> l = new Rows(0, "1x");
    public final RecyclerView.Adapter<?> n = new Rows(19, "Auto");
    private final RecyclerView.Adapter<?> settings = new Rows(20, "Speed", "Audio");
    private final RecyclerView.Adapter<?> textTracks = new Rows(21, "None");
    public final PopupWindow p;
    /** The settings button, which the popup hangs from. */
    public final TextView E;
    private final RecyclerView list;

    public ControlViewStandIn(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        E = button(bar, "Settings", View.NO_ID);
        E.setOnClickListener(v -> e(settings, E));
        LinearLayout overflow = new LinearLayout(context);
        B_2 layout = new B_2(this, overflow);
        button(bar, "...", R.id.exo_overflow_show).setOnClickListener(new ActionClickListener(layout, 22));
        bar.addView(overflow);
        button(overflow, "CC", View.NO_ID).setOnClickListener(new ActionClickListener(new w(() -> e(textTracks, E)), 18));
        button(overflow, "<", R.id.exo_overflow_hide).setOnClickListener(new ActionClickListener(layout, 22));
        addView(bar, new LayoutParams(-2, -2, Gravity.BOTTOM));
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        p = new PopupWindow(list, 400, 400, true);
    }

    private static TextView button(LinearLayout parent, String text, int id) {
        TextView button = new TextView(parent.getContext());
        button.setText(text);
        button.setId(id);
        button.setPadding(24, 24, 24, 24);
        parent.addView(button);
        return button;
    }

    /** Shows a list in the settings popup under the anchor. */
    public void e(RecyclerView.Adapter<?> adapter, View anchor) {
        list.setAdapter(adapter);
        p.showAsDropDown(anchor);
    }
}
