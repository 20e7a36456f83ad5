package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Empty receiver, so the ad page's spacing reads as Dimens.defaultPadding.
 */
object Dimens

/** The inset of the ad page's sections from the screen edges. */
val Dimens.defaultPadding: Dp
    get() = 16.dp
