package com.belrevex.messageBox.adapters.swipeActions

/**
 * Wraps a resource provider so that the returned callback only yields a resource when it is not 0 and
 * differs from the last yielded one, otherwise null.
 */
private fun ((position: Int) -> Int).toResChangedCallback(): (Int) -> Int? {
    // lastRes is shared by every call of the returned lambda. 0 is never stored, so 5, 5, 0, 5, 7
    // yields 5, null, null, null, 7.
    var lastRes = 0
    return { position ->
        val res = this(position)
        if (res == lastRes || res == 0) {
            null
        } else {
            lastRes = res
            res
        }
    }
}
