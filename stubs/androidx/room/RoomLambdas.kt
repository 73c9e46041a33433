// Stand-ins for four R8-renamed private lambdas of Room 2.7.0 that the app's copied code calls; the
// served jars hold them under other, private names.
@file:JvmName("RoomLambdas")

package androidx.room

import androidx.sqlite.SQLiteConnection
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

// AmbiguousColumnResolver.resolve's search callback: keeps the first solution found in best.
@Suppress("UNCHECKED_CAST")
fun AmbiguousColumnResolver.c(best: Ref.ObjectRef<*>, solution: List<*>) {
    if (best.element == null) (best as Ref.ObjectRef<Any?>).element = solution
}

// CoroutinesRoom.createFlow's query body: runs the callable on the connection's thread.
fun CoroutinesRoom.Companion.a(callable: Callable<*>, connection: SQLiteConnection): Any? = callable.call()

// RoomDatabase.runInTransaction's bodies: the Runnable one runs it, the Callable one returns its value.
fun RoomDatabase.Companion.d(body: Runnable) = body.run()

fun RoomDatabase.Companion.b(body: Callable<*>): Any? = body.call()
