/*
 * Shows a Material 3 scaffold whose top bar carries a small back icon button, the actions from
 * SkeletonComposables.topBarContent and SkeletonComposables.emptyContent as its title, with
 * SkeletonComposables.paddedContent as the body.
 */
package app.ui.skeleton

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.icons.MeteorIcons
import app.icons.ArrowLeft
import app.theme.ThemeAccessors
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.ShadeColors
import app.ui.colors.Enabled

/**
 * The onBackClick parameter is wired only to the top bar's navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SkeletonScreen(onBackClick : () -> Unit)
{
    // Scaffold hands its content lambda the padding that the top bar takes up, so paddedContent
    // receives those values rather than laying out under the bar. The bar's background comes from
    // ThemeAccessors.iconColors.container.
    Scaffold(topBar =
        {
            TopAppBar(title = SkeletonComposables.emptyContent,
                navigationIcon =
                    {
                        IconButton(onClick = onBackClick, contentDescription = "Back", icon = MeteorIcons.ArrowLeft, size = ComponentSize.Small)
                    },
                actions = SkeletonComposables.topBarContent,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ThemeAccessors.iconColors.container,
                    titleContentColor = ShadeColors.Enabled
                ))
        }, content = SkeletonComposables.paddedContent)

}
