/*
 * Lists the analytics events the splash view model can emit, each handled in the splash activity.
 */
package com.ebay.app.common.startup

sealed class AnalyticsState {
    object Default : AnalyticsState()
    object PlayServicesOk : AnalyticsState()
    object PlayServicesNotRepaired : AnalyticsState()
    object CreateToFinish : AnalyticsState()
    object UiBusy : AnalyticsState()
}
