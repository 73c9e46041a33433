// Stand-in for Firebase's ComponentContainer (R8 name).
package m1;

public interface q_2 {}
