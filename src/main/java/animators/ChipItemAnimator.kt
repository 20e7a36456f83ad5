package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the chip and ad lists: items animate in, out and on moves, but an item that is
 * only rebound in place is not cross-faded, so refreshed rows do not flicker.
 */
class ChipItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
