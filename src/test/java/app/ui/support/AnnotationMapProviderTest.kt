/*
 * Tests AnnotationMapProvider in the two roles the code gives it, chosen by its second constructor
 * argument. With 0 it takes part in a bottom sheet shown over TestSheetFragment. With 1 or 2 it is
 * invoked as a function that turns Java annotation arguments into a map with Kotlin annotation
 * values.
 */
package app.ui.support

import android.view.View
import io.mirilin.dalretia.TestSheetFragment
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.host
import java.lang.annotation.ElementType
import java.lang.annotation.RetentionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reflect.annotations.AnnotationHolder
import reflect.annotations.ConstantHolder
import reflect.arguments.EnumReference
import reflect.arguments.ValueReference

@RunWith(RobolectricTestRunner::class)
class AnnotationMapProviderTest {

    @Test
    fun sheetShownHidesTheCenterDialogOnly() {
        val f = host(TestSheetFragment())
        f.showAlertDialog(1, "t")
        // The provider with 0 goes into the sheet config next to a plain view. Once the looper
        // runs, the sheet is shown and the alert dialog opened just before it is hidden.
        f.sheetQueue.value = BottomSheetConfig(View(f.context), AnnotationMapProvider(f, 0))
        ShadowLooper.idleMainLooper()
        assertFalse(f.dialogHolder!!.dialog.isShowing)
        assertTrue(f.bottomSheet!!.dialog.isShowing)
    }

    @Test
    fun javaRetentionAndTargetsReadAsKotlin() {
        // Mode 1 maps RetentionPolicy.CLASS to AnnotationRetention.BINARY. A holder whose value is
        // a plain string gives an empty map.
        assertEquals("{value=AnnotationRetention.BINARY}",
            AnnotationMapProvider(AnnotationHolder(EnumReference(RetentionPolicy.CLASS)), 1)().toString())
        assertEquals(emptyMap<Any, Any>(), AnnotationMapProvider(AnnotationHolder("x"), 1)())
        // Mode 2 expands METHOD to FUNCTION, PROPERTY_GETTER and PROPERTY_SETTER, keeps FIELD as
        // it is, and preserves the order.
        val targets = ValueReference(listOf(EnumReference(ElementType.METHOD), EnumReference(ElementType.FIELD)))
        assertEquals("{allowedTargets=[AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, " +
            "AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD]}",
            AnnotationMapProvider(ConstantHolder(targets), 2)().toString())
    }
}
