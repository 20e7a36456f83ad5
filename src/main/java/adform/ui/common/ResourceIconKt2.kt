/*
 * Draws an icon from a drawable resource id and tags it for tests, or draws nothing when no id is
 * given.
 */
package adform.ui.common

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

@Composable
fun IconUsingResource(
    resourceId: Int?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified
) {
    // A null id returns before painterResource is called, so nothing is emitted and no space is
    // taken.
    if (resourceId == null) return
    // The test tag is added after the caller's modifier, and the default Color.Unspecified tint
    // keeps the painter's own colours.
    Icon(
        painter = painterResource(resourceId),
        contentDescription = contentDescription,
        modifier = modifier.testTag("icon"),
        tint = tint
    )
}
