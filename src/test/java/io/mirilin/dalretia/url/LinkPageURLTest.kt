/*
 * Robolectric tests of the HOW_TO_TURN_ON_ECN entry in LinkPageURL. The URL and the analytics log
 * line are both expected to carry 5.
 */
package io.mirilin.dalretia.url

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LinkPageURLTest {
    @Test
    fun urlNamesThePage() {
        // The URL also serves as the failure message, so a failing run shows what it actually was.
        assertTrue(LinkPageURL.HOW_TO_TURN_ON_ECN.URL, "pageId=5&" in LinkPageURL.HOW_TO_TURN_ON_ECN.URL)
    }

    @Test
    fun logFAQEventLogsTheOrdinal() {
        LinkPageURL.HOW_TO_TURN_ON_ECN.logFAQEvent()
        // Reads the last line logged under the "Analytics" tag through ShadowLog.
        assertEquals("faq: 5", ShadowLog.getLogsForTag("Analytics").last().msg)
    }
}
