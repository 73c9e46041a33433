// Stand-in for the R8 name of a row of ExoPlayer UI's settings list (exoplayer-ui is not served).
package j0;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class o_2 extends RecyclerView.ViewHolder {
    public final ControlViewStandIn i;

    public o_2(View row, ControlViewStandIn controlView) {
        super(row);
        i = controlView;
    }
}
