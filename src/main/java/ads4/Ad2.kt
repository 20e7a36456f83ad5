/*
 * Holds one listing's display fields and keeps its shortlist flag in Compose state, so composables
 * that read shortListed recompose when it is set.
 */
package ads4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.random.Random

data class Ad2(
    val price: String?,
    val title: String?,
    val priceInfo: String? = null,
    val imageUrl: String? = null,
    val priceDropFrom: String? = null,
    val id: Long = Random.nextLong(),
    val categoryId: Long = Random.nextLong(),
    val isShortListedClickBlocked: Boolean = false,
    private val _shortListed: Boolean = false
) {
    /**
     * Seeded once from _shortListed, and later sets change only this state, so equals, hashCode
     * and copy still see the constructor value.
     */
    private val shortListedState: MutableState<Boolean> = mutableStateOf(_shortListed)

    var shortListed: Boolean
        get() = shortListedState.value
        set(value) {
            shortListedState.value = value
        }

    /**
     * Prints _shortListed, which is the initial value and not the current shortListed state.
     */
    override fun toString(): String =
        "Ad(price=" + price + ", title=" + title + ", priceInfo=" + priceInfo + ", imageUrl=" + imageUrl +
            ", priceDropFrom=" + priceDropFrom + ", id=" + id + ", categoryId=" + categoryId +
            ", isShortListedClickBlocked=" + isShortListedClickBlocked + ", _shortListed=" + _shortListed + ")"
}
