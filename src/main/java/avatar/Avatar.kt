/*
 * Renders a circular profile picture. Avatar reads the three dimensions of an AvatarSize, passes
 * them to BaseAvatar, and then layers optional bottomContent at the bottom-end corner of the same
 * Box. BaseAvatar draws a tinted person icon when data is null or loading has failed. Otherwise it
 * hands data to Coil's AsyncImage, whose error callback flips local state so the next composition
 * shows the icon.
 */
package avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.PeopleMan
import app.ui.colors.AvatarStyleFirst
import app.ui.colors.AvatarStyleSecond
import app.ui.colors.getDefaultColor
import coil.compose.AsyncImage

/**
 * data goes to Coil as the image model without conversion. bottomContent is a later child of the
 * Box, so it is drawn over the avatar rather than beside it.
 */
@Composable
fun Avatar(
    data: Any?,
    size: AvatarSize,
    modifier: Modifier = Modifier,
    bottomContent: @Composable (() -> Unit)? = null,
) {
    Box(modifier) {
        BaseAvatar(
            data = data,
            size = size.photoSize,
            placeholderSize = size.placeHolderIconSize,
            placeholderPadding = size.placeholderPadding,
        )
        // The inner Box exists because align is only available inside a BoxScope, and a null
        // bottomContent adds nothing.
        bottomContent?.let { content ->
            Box(modifier = Modifier.Companion.align(alignment = Alignment.Companion.BottomEnd)) {
                content()
            }
        }
    }
}


@Composable
private fun BaseAvatar(
    data: Any?,
    size: Dp,
    placeholderSize: Dp,
    placeholderPadding: Dp,
    modifier: Modifier = Modifier,
) {

    // Set once the image fails to load so the placeholder is shown instead
    var isErrored by remember(data) { mutableStateOf(false) }

    // Modifier order matters here: padding comes after clip but before background, so the colored
    // circle sits 3.dp inside the clipped bounds and the Box is 6.dp wider than its content.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .padding(3.dp)
            .testTag("avatar")
            .background(color = AvatarStyleFirst.getDefaultColor(), shape = CircleShape),
    ) {
        // isErrored is remembered with data as its key, so a new data value clears it and loads
        // again. A null data value never starts a load.
        if (data == null || isErrored) {
            Box(
                modifier = Modifier.padding(placeholderPadding),
            ) {
                Image(
                    imageVector = MeteorIcons.PeopleMan,
                    contentDescription = "Placeholder Icon",
                    modifier = Modifier
                        .size(placeholderSize)
                        .align(alignment = Alignment.Center),
                    colorFilter = ColorFilter.tint(AvatarStyleSecond.getDefaultColor())
                )
            }
        } else {
            // FillBounds stretches the image to the square size without keeping its aspect ratio.
            // Coil calls onError on failure, and that state write recomposes this Box into the
            // placeholder branch.
            AsyncImage(
                model = data,
                contentDescription = "User profile image",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(size = size),
                contentScale = ContentScale.FillBounds,
                onError = {
                    isErrored = true
                }
            )
        }
    }
}
