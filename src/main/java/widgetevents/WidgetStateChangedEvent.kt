package widgetevents

import com.ebay.app.home.models.LandingScreenWidget

/** Posted on the event bus when a landing-screen widget's state changes, with the state it left. */
data class WidgetStateChangedEvent(val widget: LandingScreenWidget, val originalState: LandingScreenWidget.State)
