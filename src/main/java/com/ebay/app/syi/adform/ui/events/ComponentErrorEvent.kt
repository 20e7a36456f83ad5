/*
 * Event naming a component type and whether its error should be shown.
 */
package com.ebay.app.syi.adform.ui.events

class ComponentErrorEvent(val componentType: String?, val needShowError: Boolean) : UiEvent
