/*
 * Gives Firebase's Provider of Object its own interface name, adding nothing.
 */
package inject;

import com.google.firebase.inject.Provider;

public interface InstanceProvider extends Provider<Object> {}
