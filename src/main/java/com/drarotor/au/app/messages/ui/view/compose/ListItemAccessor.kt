/*
 * Maps an index to transform(items[index]); invoking it is the same as getItem.
 */
package com.drarotor.au.app.messages.ui.view.compose

class ListItemAccessor(
    private val transform: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    fun getItem(index: Int): Any = transform(items[index])

    override fun invoke(p1: Int): Any = getItem(p1)
}
