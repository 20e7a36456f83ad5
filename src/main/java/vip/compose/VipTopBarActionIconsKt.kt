package vip.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.ui.buttons2.ActionIconButton
import app.ui.buttons2.ComponentSize
import app.ui.colors.ActionColors
import app.ui.colors.DefaultContainerColors
import app.ui.colors.DefaultContentColors
import app.ui.colors.SelectedContainerColors
import app.ui.colors.SelectedContentColors
import app.ui.colors.defaultContainer
import app.ui.colors.defaultContent
import app.ui.colors.enabled
import app.ui.colors.selectedContainer
import app.ui.colors.selectedContent
import com.velderex.uicomponents.R
import app.icons.MeteorIcons
import icons.share
import s.f

/**
 * This emits two sibling buttons with no wrapping layout, so the caller's layout decides how they
 * are placed.
 */
@Composable fun VipTopBarActionIcons(
    adDetails: AdDetails2,
    isFavorite: Boolean,
    onFavoriteClick: (AdDetails2) -> Unit,
    onShareClicked: (AdDetails2) -> Unit
) {
    IconButton(
        onClick = { onFavoriteClick(adDetails) }
    ) {
        // The padding comes before the size, so the border and background cover only the inner
        // 40dp square. The whole box takes 64dp. The border and background use the same f() value
        // so that their outlines match.
        Box(
            modifier = Modifier
                .padding(12.dp)
                .size(40.dp)
                .aspectRatio(1f)
                .border(1.dp, ActionColors.enabled, f())
                .background(
                if (isFavorite) SelectedContainerColors.selectedContainer
                else DefaultContainerColors.defaultContainer,
                f()
                ),
            contentAlignment = Alignment.Center
        ) {
            // isFavorite switches the drawable, the tint and the container colour together, so the
            // three always agree.
            Icon(
                imageVector = ImageVector.vectorResource(
                    if (isFavorite) R.drawable.ic_love_it_solid
                    else R.drawable.ic_love_it
                ),
                contentDescription = "love it",
                modifier = Modifier.size(16.dp),
                tint = if (isFavorite) SelectedContentColors.selectedContent
                else DefaultContentColors.defaultContent,
            )
        }
    }

    // The share click passes the same adDetails to the caller, just as the favourite click does.
    ActionIconButton(
        icon = MeteorIcons.share,
        contentDescription = "back",
        onClick = { onShareClicked(adDetails) },
        size = ComponentSize.Small
    )
}
