// Stand-in for an R8-named Guava interface that the served Guava does not hold under this name:
// a sink of primitive values (the hasher's supertype). Nothing in the app calls its members.
package com.google.common.hash;

public interface e {}
