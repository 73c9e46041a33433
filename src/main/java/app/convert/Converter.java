package app.convert;

import descriptors.Result2;

import request.Request;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface Converter {
  Result2 convert(Request request);
}
