/*
 * Stateless event that makes the fragment open the main form without rego lookup.
 */
package com.ebay.app.syi.motors.regolookup

import com.ebay.app.syi.adform.ui.events.UiEvent

object EnterManuallyEvent: UiEvent
