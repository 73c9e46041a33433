/*
 * Abstracts how a module's remote and local version numbers are obtained for a given context.
 */
package compat.loader;

import android.content.Context;

public interface ModuleVersionProvider {
  int getRemoteVersion(Context context, String module, boolean useDynamicLoading);

  int getLocalVersion(Context context, String module);
}
