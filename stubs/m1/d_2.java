// Stand-in for Firebase's ComponentFactory (R8 name): makes a component from the container.
package m1;

public interface d_2<T> {
    T d(q_2 container);
}
