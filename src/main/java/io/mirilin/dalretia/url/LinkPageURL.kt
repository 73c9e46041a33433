/*
 * Enum of help and FAQ link targets; each constant lazily resolves two strings, a SKU-based URL
 * and its own page link, and can log its ordinal as an FAQ analytics event.
 */
package io.mirilin.dalretia.url

import analytics.AnalyticsManager
import app.ui.lambda.SwitchSupplier

enum class LinkPageURL {

    DUMMY,
    CANT_SEE_CUBE_BLUE_LIGHT,
    CANT_FIND_CUBE_BLE,
    CUBE_NOT_GREEN_LIGHT,
    CUBE_IS_BELONG_TO_ME,
    HOW_TO_TURN_ON_ECN,
    HOW_TO_GET_BROUTE_ID_PWD,
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
    CONTACT_EMAIL,
    ABOUT_FAQ,
    SMART_METER_CAL_ERROR,
    PRODUCT_HOME_PAGE,
    CANT_FIND_PIXI,
    BEEP_IR_POSITION,
    BEEP_LIGHT_FLASHING,
    BEEP_NOT_SUPPORT,
    BEEP_POWER_ON_FAIL,
    BEEP_CONTROL_FAIL,
    DEVICE_FORBIDDEN,
    GATEWAY_SKU_NOT_MATCH,
    INCORRECT_SERIAL_NUMBER,
    INVALID_USER,
    CANT_FIND_CAM,
    CANT_SEE_ATTO_GREEN_LIGHT,
    BLE_NOT_SUPPORT,
    HVSM_CAL_ERROR,
    FIND_RACTOR_MAC_ADDRESS,
    EDGE_NOT_GREEN_LIGHT

    /**
     * This semicolon ends the constant list and is required before the members that follow.
     */
    ;

    /**
     * Computed on first access and then cached per constant; the helper is given the constant and
     * a {SKU} placeholder.
     */
    val URL: String by lazy {
        getSortedURLPreFixIfNeedDependsOnSKU("faq_for_ecn", this, "{SKU}")
    }

    /** The page's own link (the contact address, the product home page, or its page by ordinal and locale), resolved once. */
    @Suppress("UNCHECKED_CAST")
    val pageLink by lazy(SwitchSupplier(this, 24) as () -> String)

    /**
     * Logs the ordinal, so adding or reordering constants changes the event values already being
     * recorded.
     */
    fun logFAQEvent() {
        AnalyticsManager.logEvent(this.ordinal.toString(), "faq")
    }
}
