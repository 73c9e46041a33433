package components;

import com.google.firebase.inject.Provider;

/** Hands out the registered instances and providers of a component runtime. */
public interface DependencyContainer {
  <T> T get(Class<T> type);

  <T> Provider<T> getProvider(Class<T> type);
}
