/*
 * Reports the local version fixed at construction, and a remote version of 0 for every context,
 * module and flag.
 */
package compat.loader;

import android.content.Context;

public final class FixedModuleVersionProvider implements ModuleVersionProvider {
  public final int localVersion;

  public FixedModuleVersionProvider(int localVersion) {
    this.localVersion = localVersion;
  }

  @Override
  public int getRemoteVersion(Context context, String module, boolean useDynamicLoading) {
    return 0;
  }

  @Override
  public int getLocalVersion(Context context, String module) {
    return localVersion;
  }
}
