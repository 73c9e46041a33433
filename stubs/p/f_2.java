// Stand-in for datatransport's SQLiteEventStore.Function (R8 name).
package p;

public interface f_2<T, U> {
    U apply(T input);
}
