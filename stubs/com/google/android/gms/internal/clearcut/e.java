// Stand-in for an R8-named class that no served library holds under this name: a named marker
// object (kotlinx-coroutines' internal Symbol), compared by identity.
package com.google.android.gms.internal.clearcut;

public final class e {
  public final String symbol;

  public e(String symbol, int kind) {
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return "<" + symbol + ">";
  }
}
