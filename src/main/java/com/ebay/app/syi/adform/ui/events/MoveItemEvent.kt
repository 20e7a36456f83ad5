package com.ebay.app.syi.adform.ui.events

import com.ebay.app.syi.fielditem.FormItem

/**
 * Event for moving one form item to the place of another.
 * @param item1 the item being moved
 * @param item2 the item whose place item1 takes
 */
data class MoveItemEvent(
    val item1: FormItem,
    val item2: FormItem
) : UiEvent
