/*
 * Checks that executeControl sends a code to the cloud and reports success through
 * responseCallback, and that loading tv1 marks the buttons of its learned codes.
 */
package io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv

import io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv.data.TVControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmaliaTvControlMenuViewModelTest : SmaliaTvCloudSetup() {
    @After fun stop() = cloud.stop()

    @Test
    fun executeControlSendsTheCodeAndReportsTheResult() {
        var result: Any? = null
        viewModel.responseCallback = { result = it }
        viewModel.executeControl(TVControl.POWER)
        waitFor { result != null }
        assertEquals(true, result)
        // POWER is expected to be sent as code 0, recorded by the cloud under tv1.
        assertEquals(listOf("0"), cloud.controls["tv1"])
    }

    @Test
    fun initWithDeviceInfoMarksTheReportedTvButtons() {
        waitFor { viewModel.buttonStates.value!![3] }
        // Of the learned codes 3, 22 and 76, only indices 3 and 22 are expected to be true.
        assertEquals(listOf(3, 22), viewModel.buttonStates.value!!.indices.filter { viewModel.buttonStates.value!![it] })
    }
}
