/*
 * Event carrying new text, an isInit flag and the source's viewDataName.
 */
package com.ebay.app.syi.adform.ui.events

data class TextChangeEvent(
        val text: String,
        val isInit: Boolean,
        val viewDataName: String
) : UiEvent
