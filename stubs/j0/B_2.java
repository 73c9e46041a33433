// Stand-in for the R8 name of ExoPlayer UI's control layout manager (exoplayer-ui is not served):
// the controls hide a while after the last touch; q and r show and hide the overflow buttons.
package j0;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public final class B_2 {
    private final View controls;
    private final Runnable hide;
    public final ValueAnimator q;
    public final ValueAnimator r;

    public B_2(View controls, View overflow) {
        this.controls = controls;
        hide = () -> controls.setVisibility(View.GONE);
        q = ObjectAnimator.ofFloat(overflow, "alpha", 0f, 1f);
        r = ObjectAnimator.ofFloat(overflow, "alpha", 1f, 0f);
    }

    /** Shows the controls and starts the hide delay again. */
    public void g() {
        controls.setVisibility(View.VISIBLE);
        controls.removeCallbacks(hide);
        controls.postDelayed(hide, 5000);
    }
}
