/*
 * A data-free UiEvent class; every construction yields a distinct instance.
 */
package addon.events

import com.ebay.app.syi.adform.ui.events.UiEvent

class EmptyAddOnEvent: UiEvent
