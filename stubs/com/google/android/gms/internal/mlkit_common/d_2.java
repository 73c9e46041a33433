// Stand-in for an R8-named helper class that the first commit names in ML Kit's internal package
// (no served library has it): r opens this app's page in the system settings, where the user grants
// permissions; m and n give a string resource's text (n: null without one).
package com.google.android.gms.internal.mlkit_common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class d_2 {
  private d_2() {}

  public static void r(Context context) {
    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null)));
  }

  public static String m(Context context, int res) {
    return context.getString(res);
  }

  public static String n(Context context, Integer res) {
    return res == null ? null : context.getString(res);
  }
}
