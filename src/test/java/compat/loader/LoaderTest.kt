/*
 * Tests the two proxies against a ModuleLoaderBinder that has the module "maps" at version 3.
 * RemoteObjectStub instances stand for the context and the callback. A load that succeeds hands
 * back the very context object passed in, and one that fails gives null.
 */
package compat.loader

import com.google.android.gms.dynamite.ModuleLoaderBinder
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wrapper.RemoteObjectStub

@RunWith(RobolectricTestRunner::class)
class LoaderTest {
    private val context = RemoteObjectStub()
    private val callback = RemoteObjectStub()

    private fun loader(descriptor: String) =
        ModuleLoaderBinder(descriptor).apply { addModule("maps", 3) }

    @Test
    fun remoteProxyLoadsModuleByCode() {
        val proxy = RemoteServiceProxy(loader("loader"), "loader", 0)
        assertSame(context, proxy.getNamedService(context, "maps", 3))
        // Version 4 is above the registered 3 and gives null. An unknown module also gives null,
        // even through the local variant.
        assertNull(proxy.getNamedService(context, "maps", 4))
        assertNull(proxy.getNamedServiceLocal(context, "other", 1))
        // The callback variant with version 1 and initWithFlag both return the passed context.
        assertSame(context, proxy.getNamedServiceWithCallback(context, "maps", 1, callback))
        assertSame(context, proxy.initWithFlag(context, "maps", true, 5L))
    }

    @Test
    fun legacyProxySendsCallback() {
        val proxy = LegacyRemoteServiceProxy(loader("loaderV2"), "loaderV2", 0)
        assertSame(context, proxy.getServiceWithCallback(context, "maps", 2, callback))
        // The legacy proxy returns the context for version 2 but null from initWithCallback with
        // version 9.
        assertNull(proxy.initWithCallback(context, "maps", 9, callback))
    }
}
