package io.mirilin.dalretia.usecase

import flow.CameraOnlineStatusCollector
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CameraOnlineStatusContinuationTest {
    @Test
    fun emitResumesAfterSuspending() {
        val seen = mutableListOf<Any?>()
        val collector = CameraOnlineStatusCollector { delay(1); seen += it }
        runBlocking { flowOf("ONLINE", "OFFLINE").collect(collector.flowCollector) }
        assertEquals(listOf("ONLINE", "OFFLINE"), seen)
    }
}
