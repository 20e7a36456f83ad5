/*
 * UI event carrying the entered registration and state for a lookup.
 */
package com.ebay.app.syi.motors.regolookup

import com.ebay.app.syi.adform.ui.events.UiEvent

class FindMyCarEvent(val regoInfo: RegoInfo): UiEvent
