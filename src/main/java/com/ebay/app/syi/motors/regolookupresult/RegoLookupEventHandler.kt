/*
 * Declares one field-less UiEvent singleton, so every use is the same instance.
 */
package com.ebay.app.syi.motors.regolookupresult

import com.ebay.app.syi.adform.ui.events.UiEvent

object RegoLookupEventHandler : UiEvent
