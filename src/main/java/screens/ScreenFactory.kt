package screens

import androidx.fragment.app.Fragment

/**
 * Makes the first screen (fragment) of a flow; screenClassName is the tag the fragment is added
 * under, so the host activity can find it again.
 */
interface ScreenFactory {
    fun createScreen(): Fragment

    val screenClassName: String
}
