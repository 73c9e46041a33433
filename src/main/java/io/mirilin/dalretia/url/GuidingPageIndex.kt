/*
 * Enum with two constants naming the WPS and Ethernet setting guiding pages.
 */
package io.mirilin.dalretia.url

enum class GuidingPageIndex {
    WPS_SETTING,
    ETHERNET_SETTING,

}
