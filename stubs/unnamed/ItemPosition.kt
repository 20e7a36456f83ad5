// Stand-in for the position type of the unserved drag-to-reorder list library: the index of an
// item in the list and its key.
package unnamed

data class ItemPosition(val index: Int, val key: Any?)
