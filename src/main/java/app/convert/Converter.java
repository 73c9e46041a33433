/*
 * Declares a one-method contract that maps a Request to a TypeParameterDescriptor.
 */
package app.convert;

import descriptors.TypeParameterDescriptor;

import request.Request;

public interface Converter {
  TypeParameterDescriptor convert(Request request);
}
