/*
 * Checks that DalretiaAccess creates the NDDalretia singleton once, so later calls return the same
 * instance whatever config they pass. Also checks that requireInstance throws before any creation.
 * The @After hook clears mInstance so each test starts uninitialised.
 */
package app.dalretia.holder

import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.NDDalretiaNotInitException
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test

class DalretiaAccessTest {

    @After
    fun reset() {
        NDDalretia.mInstance = null
    }

    @Test
    fun getOrCreateKeepsTheFirstInstance() {
        val first = DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:1/"))
        assertSame(first, DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:2/")))
        assertSame(first, DalretiaAccess.requireInstance())
    }

    @Test(expected = NDDalretiaNotInitException::class)
    fun requireInstanceFailsBeforeInit() {
        DalretiaAccess.requireInstance()
    }
}
