/*
 * A UI event carrying add-on view data to UiEvent handlers.
 */
package addon.events

import app.viewdata.addon.AddOnViewData
import com.ebay.app.syi.adform.ui.events.UiEvent

class AddOnDataEvent(val addOnViewData: AddOnViewData) : UiEvent
