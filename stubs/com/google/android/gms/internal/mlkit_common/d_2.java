package com.google.android.gms.internal.mlkit_common;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for a shrunk helper placed in a Play-services package: j creates the coroutine of a
 * suspending block with its receiver, not yet started (the stdlib's createCoroutineUnintercepted).
 */
public final class d_2 {
    private d_2() {}

    @SuppressWarnings("unchecked")
    public static Continuation<kotlin.Unit> j(Function2 block, Object receiver, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }
}
