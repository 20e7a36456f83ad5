/*
 * Two helpers that each send one click event for the ICOtileAndroid page, differing only in the
 * event name.
 */
package analytics

import com.velderex.analytics.AnalyticsBuilder

fun sendClickFco(
    label: String,
    group: String? = null,
) {
    // The builder is configured inside apply and then tracked under the same ClickFCO name, with
    // group passed through as given.
    AnalyticsBuilder().apply {
        setPageName("ICOtileAndroid")
        setLabel(label)
        setEventName("ClickFCO")
        setTestGroup(group)
    }.trackEvent("ClickFCO")
}

fun sendClickIco(
    label: String,
    group: String? = null,
) {
    // Same steps as sendClickFco, but under the ClickICO name.
    AnalyticsBuilder().apply {
        setPageName("ICOtileAndroid")
        setLabel(label)
        setEventName("ClickICO")
        setTestGroup(group)
    }.trackEvent("ClickICO")
}
