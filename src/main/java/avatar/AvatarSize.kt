/*
 * Fixed avatar dimensions, each pairing a photo diameter with a placeholder icon and its padding.
 * For Small, Medium and Large, the icon plus twice the padding equals the photo size (Small: 20 +
 * 2·10 = 40), while XSmall gives 16 + 12 = 28 against 24.
 */
package avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class AvatarSize(
    val photoSize: Dp,
    val placeHolderIconSize: Dp,
    val placeholderPadding: Dp
) {
    data object XSmall : AvatarSize(
        photoSize = 24.dp,
        placeHolderIconSize = 16.dp,
        placeholderPadding = 6.dp
    )

    data object Small : AvatarSize(
        photoSize = 40.dp,
        placeHolderIconSize = 20.dp,
        placeholderPadding = 10.dp
    )
    data object Medium : AvatarSize(
        photoSize = 56.dp,
        placeHolderIconSize = 24.dp,
        placeholderPadding = 16.dp
    )

    data object Large : AvatarSize(
        photoSize = 72.dp,
        placeHolderIconSize = 32.dp,
        placeholderPadding = 20.dp
    )


}
