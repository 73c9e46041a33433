// Stand-in for androidx.viewbinding (not served here): the binding of an inflated layout, and the
// child lookup a generated binding's bind() uses.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
