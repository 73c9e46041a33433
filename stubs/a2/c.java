// Stand-in for Firebase's inject.Deferred (R8 name): q = whenAvailable(handler).
package a2;

public interface c {
    void q(k1.c handler);
}
