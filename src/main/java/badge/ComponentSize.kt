package badge

import m1.h_2

/**
 * Defines fixed dimension and styling tokens for specific size variants.
 */
sealed class ComponentSize(val icon: Float, val border: Float, val padding: Float) {

    /**
     * Every size token is passed through h_2.i before storing, so the literals here are inputs to
     * it.
     */
    data object Large: ComponentSize(
        icon = h_2.i(16f),
        border = h_2.i(0.8f),
        padding = h_2.i(4f)
    )

    data object Small: ComponentSize(
        icon = h_2.i(10f),
        border = h_2.i(0.6f),
        padding = h_2.i(3f)
    )
}
