/*
 * UiEvent carrying a nullable component type; plain class, so equality is identity.
 */
package com.ebay.app.syi.adform.ui.events

class ComponentTypeEvent(val componentType: String?) : UiEvent
