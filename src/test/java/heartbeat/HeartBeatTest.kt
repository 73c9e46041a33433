/*
 * Checks that the heartbeat factory builds a controller that reports each heartbeat at most once a
 * day, and that ComponentSupplier either loads a registrar by its class name or returns the
 * instance it was given. The container answers every lookup with the application context and every
 * provider with a provider of null.
 */
package heartbeat

import android.content.Context
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat
import com.google.firebase.inject.Provider
import components.DependencyContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeartBeatTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun factoryBuildsControllerThatSendsOneHeartBeatADay() {
        val container = object : DependencyContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T> get(type: Class<T>): T = context as T
            override fun <T> getProvider(type: Class<T>): Provider<T> = Provider { null }
        }
        HeartBeatStorage.instance = null
        val controller = HeartBeatComponentFactory.INSTANCE.create(container) as HeartBeatController
        // The first call is expected to carry both the global and the fire-iid heartbeat, a repeat
        // on the same day nothing, and fire-fcm only its own heartbeat because the global one was
        // already sent.
        assertEquals(HeartBeat.COMBINED, controller.getHeartBeat("fire-iid"))
        assertEquals(HeartBeat.NONE, controller.getHeartBeat("fire-iid"))
        assertEquals(HeartBeat.SDK, controller.getHeartBeat("fire-fcm"))
        // Deleting the fire-global entry from the heartbeat preferences makes only the global
        // heartbeat due again for fire-fcm.
        context.getSharedPreferences("FirebaseAppHeartBeat", 0).edit().remove("fire-global").commit()
        assertEquals(HeartBeat.GLOBAL, controller.getHeartBeat("fire-fcm"))
    }

    @Test
    fun supplierInstantiatesOrPassesRegistrar() {
        assertTrue(ComponentSupplier(FirebaseCommonRegistrar::class.java.name, 1).get() is FirebaseCommonRegistrar)
        val registrar = FirebaseCommonRegistrar()
        assertSame(registrar, ComponentSupplier(registrar, 3).get())
    }
}
