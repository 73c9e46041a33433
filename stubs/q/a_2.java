// Stand-in for datatransport's SynchronizationGuard.CriticalSection (R8 name).
package q;

public interface a_2<T> {
    T execute();
}
