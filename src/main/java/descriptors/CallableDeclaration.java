package descriptors;

import declarations.ValueDeclaration;
import declarations.ValueParameter;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.x_2;

/** A function, constructor or property accessor. */
public interface CallableDeclaration extends DeclarationOwner {
  /** The extension receiver, or null. */
  ValueDeclaration getReceiverParameter();

  List<ValueParameter> getValueParameters();

  x_2 getReturnType();
}
