/*
 * Compares each emitted page index with the previous one and reports forward or backward movement
 * as an AdAction; an unchanged index reports nothing.
 */
package com.ebay.app.velbemex.ui.adimage

import com.ebay.app.velbemex.ui.bottompannel.AdAction
import kotlinx.coroutines.flow.FlowCollector

internal class PageIndexCollector(
    private var previousIndex: Int,
    private val onAdAction: (AdAction) -> Unit
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val moveAction = when {
            value > previousIndex -> AdAction.MoveNextGalleryImage
            value < previousIndex -> AdAction.MovePreviousGalleryImage
            else -> null
        }
        // A jump from 2 to 5 sends one MoveNextGalleryImage, and later indices are compared with
        // 5.
        previousIndex = value
        moveAction?.let { onAdAction(it) }
    }
}
