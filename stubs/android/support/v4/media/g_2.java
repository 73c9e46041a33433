// Stand-in for an R8-named class moved into the media-compat package; nothing of it is called.
package android.support.v4.media;

public class g_2 {}
