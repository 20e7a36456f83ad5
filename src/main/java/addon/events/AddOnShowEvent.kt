/*
 * A data-free singleton UiEvent; handlers tell it apart by type only.
 */
package addon.events

import com.ebay.app.syi.adform.ui.events.UiEvent

object AddOnShowEvent : UiEvent
