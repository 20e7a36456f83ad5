/*
 * Holds fixed analytics event name strings as shared constants.
 */
package app.search.analytics

object AnalyticsEventNames {
    val srpEvent: String = "SRPEvent"
    val clickSuggestedCategory: String = "ClickSuggestedCategory"
}
