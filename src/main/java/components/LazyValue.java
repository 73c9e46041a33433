package components;

import com.google.firebase.components.Lazy;

import inject.InstanceProvider;

/** Creates its value through the provider on the first get and keeps it. */
public final class LazyValue extends Lazy<Object> {
  public LazyValue(InstanceProvider provider) {
    super(provider);
  }
}
