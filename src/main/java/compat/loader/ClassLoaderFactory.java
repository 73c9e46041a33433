/*
 * Creates a DelegateLastClassLoader over a path with a given parent; warmUp does nothing.
 */
package compat.loader;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {

  public static DelegateLastClassLoader createClassLoader(ClassLoader parentLoader, String path) {
    return new DelegateLastClassLoader(path, parentLoader);
  }
  
  public static void warmUp() {}
}
