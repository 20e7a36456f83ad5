package com.ebay.app.syi.adform.ui.events

import unnamed.ItemPosition

/**
 * Event for moving one photo to the place of another, by their positions in the photo grid.
 * @param item1 the item being moved
 * @param item2 the item whose place item1 takes
 */
data class MoveItemEvent(
    val item1: ItemPosition,
    val item2: ItemPosition
) : UiEvent
