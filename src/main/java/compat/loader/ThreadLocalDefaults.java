/*
 * Gives each thread its own starting value, chosen by kind. Kind 0 gives a Long of 0, kind 1 an
 * ArrayList of capacity 3, kind 2 a StringBuilder holding a prefix, kind 3 a Random and kind 4
 * Boolean.FALSE. Any other kind gives a US-locale GMT formatter for HTTP dates.
 */
package compat.loader;

import com.google.common.collect.q_2;

import http.HttpConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalDefaults extends ThreadLocal {
  public final int kind;

  public ThreadLocalDefaults(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object initialValue() {
    switch (kind) {
      case 0:
        return 0L;
      case 1:
        q_2.b(3, "initialArraySize");
        return new ArrayList(3);
      case 2:
        return new StringBuilder("Picasso-");
      case 3:
        return new Random();
      case 4:
        return Boolean.FALSE;
      default:
        {
          DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
          // With non-lenient parsing, an out-of-range field such as day 32 fails instead of
          // rolling into the next month.
          format.setLenient(false);
          format.setTimeZone(HttpConstants.GMT);
          return format;
        }
    }
  }
}
