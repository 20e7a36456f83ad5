package widgetevents

import com.ebay.app.home.models.LandingScreenWidget

/** Posted on the event bus each time a landing-screen widget's state is set. */
data class WidgetChangedEvent(val widget: LandingScreenWidget)
