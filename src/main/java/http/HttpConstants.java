/*
 * Holds one shared GMT TimeZone; the private constructor blocks instances.
 */
package http;

import java.util.TimeZone;

public final class HttpConstants {
  public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  private HttpConstants() {}
}
