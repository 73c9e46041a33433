/*
 * Builds a component's instance from the dependencies its container hands out.
 */
package components;

public interface InstanceFactory {
  Object create(DependencyContainer container);
}
