/*
 * A singleton UiEvent with no data; its identity alone is the signal.
 */
package addon.events

import com.ebay.app.syi.adform.ui.events.UiEvent

object AddOnDismissEvent : UiEvent
