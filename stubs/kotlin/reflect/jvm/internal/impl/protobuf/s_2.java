// Stand-in for an R8-named interface that the served kotlin-reflect does not hold under this name:
// the step indicator of a setup flow. (Robolectric loads kotlin.* classes outside its sandbox, so this
// one names no Android class.)
package kotlin.reflect.jvm.internal.impl.protobuf;

import kotlin.Pair;

public interface s_2 {
  /** The 1-based step of a setup screen's view or destination id, and the number of steps. */
  Pair<Integer, Integer> getStepIndex(int viewId);
}
