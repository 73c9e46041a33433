/*
 * Checks that DependencyProvider, built from an integer index, hands out the objects and values
 * the app relies on: the shared device repository, the SDK handler, the preference store, an input
 * filter array, single-rule regex lists, unit signs and the Moshi instance. Each check builds a
 * fresh DependencyProvider for one index and casts the result of invoke() to the type that index
 * should give. The first test resets the SDK and repository singletons before building anything,
 * so every identity it compares was created inside that test.
 */
package app.providers

import android.text.InputFilter
import android.widget.EditText
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.data.devices.DeviceRepository
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.preference.Preference
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import validation.RegexRule

@RunWith(RobolectricTestRunner::class)
class DependencyProviderTest {

    @Test
    fun setupViewModelGetsTheSharedDeviceRepository() {
        val app = RuntimeEnvironment.getApplication()
        DalretiaDatabase.init(app)
        CachedDatabase.init(app)
        // Both singletons are cleared first, so the repository the view model reads is created
        // against this test's SDK and not one left over from another test.
        NDDalretia.mInstance = null
        DeviceRepository.instance = null
        val sdk = DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:1/"))
        val repository = DeviceSetupViewModel().deviceRepository
        // The view model's repository must wrap the very device service of the SDK handler, which
        // shows that both come from one shared graph.
        assertSame(sdk.handler.deviceService, repository.deviceService)
        // Index 0 must return that same repository instance, index 12 the handler and index 20 the
        // Preference object itself.
        assertSame(repository, DependencyProvider(0).invoke())
        assertSame(sdk.handler, DependencyProvider(12).invoke())
        assertSame(Preference, DependencyProvider(20).invoke())
        // Cleared again so later tests build their own SDK.
        NDDalretia.mInstance = null
    }

    @Test
    fun idFieldFilterDropsSpaces() {
        val field = EditText(RuntimeEnvironment.getApplication())
        // Index 1 yields an InputFilter array; "a b" set through these filters becomes "ab", so
        // spaces are dropped as they are typed.
        field.filters = DependencyProvider(1).invoke() as Array<InputFilter>
        field.setText("a b")
        assertEquals("ab", field.text.toString())
    }

    /**
     * Indexes 2, 3 and 9 each yield a list holding exactly one RegexRule; single() fails the test
     * if the list is empty or holds more than one.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rule(index: Int) = (DependencyProvider(index).invoke() as List<RegexRule>).single()

    @Test
    fun codeAndNameRules() {
        // Rule 2 accepts the six characters "012345" but rejects the five-character "12345".
        assertTrue(rule(2).isValid("012345"))
        assertFalse(rule(2).isValid("12345"))
        // Rule 3 accepts a space between letters, while rule 9 rejects a leading space.
        assertTrue(rule(3).isValid("a b"))
        assertFalse(rule(9).isValid(" a"))
    }

    @Test
    fun unitSignsAndDefaultMoshi() {
        // Index 8 gives the Celsius sign and then the Fahrenheit sign, in that order.
        assertArrayEquals(arrayOf("\u2103", "\u2109"), DependencyProvider(8).invoke() as Array<*>)
        // Index 99 must give the shared DalretiaMoshiProvider.moshi instance itself.
        assertSame(DalretiaMoshiProvider.moshi, DependencyProvider(99).invoke())
    }
}
