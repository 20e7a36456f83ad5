/*
 * Renders full-screen error pages built from one shared layout: an illustration, a title, a
 * description slot and an optional action button, with an optional close button on top. ErrorPage
 * forwards to NetworkErrorPage, which fills the layout with the connectivity illustration, plain
 * text and a fixed "Reload" button. HtmlErrorPage fills the same layout with text whose links are
 * passed back to the caller. ErrorPageWithImage holds no state of its own; which buttons appear
 * depends only on which callbacks are null.
 */
package errorpage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.icons.MeteorIcons
import app.icons.ButtonRefreshArrow
import app.icons.Close
import app.ui.buttons2.ButtonSecondary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.OpacityTokens
import app.ui.colors.Default
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import com.velderex.uicomponents.compose.HtmlText
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity

/**
 * Forwards every argument unchanged to NetworkErrorPage, so its defaults and output match that
 * page's; a null onReload hides the reload button.
 */
@Composable
fun ErrorPage(
    onReload: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    title: String = "Something went wrong",
    description: String = "Sorry, there was an error loading the screen.\nPlease try again later"
) {
    NetworkErrorPage(
        onReload = onReload,
        onCloseClick = onCloseClick,
        title = title,
        description = description,
    )
}

/**
 * Passes non-null buttonLabel and onCtaClick, so the action button is always shown; onCloseClick
 * is never passed, so this page never has a close button.
 */
@Composable
fun HtmlErrorPage(
    imageVector: ImageVector,
    contentDescription: String,
    title: String,
    description: String,
    buttonLabel: String,
    onCtaClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    buttonIcon: ImageVector? = null,
) {
    ErrorPageWithImage(
        imageVector = imageVector,
        contentDescription = contentDescription,
        title = title,
        modifier = modifier,
        description = {
            HtmlText(
                text = description,
                style = SubheadlineTextStyles.regular.copy(
                    color = CopyColors.default,
                    textAlign = TextAlign.Center
                ),
                onLinkClick = onLinkClick
            )
        },
        buttonText = buttonLabel,
        onButtonClick = onCtaClick,
        buttonIcon = buttonIcon,
    )
}

/**
 * buttonText is always "Reload", so whether the button appears depends only on onReload: null
 * hides it, any lambda shows it with the refresh icon.
 */
@Composable
fun NetworkErrorPage(
    onReload: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    title: String = "Something went wrong",
    description: String = "Sorry, there was an error loading the screen.\nPlease try again later"

) {
    ErrorPageWithImage(
        imageVector = IllustrationDefaults.getNetworkConnectivity(),
        contentDescription = "Network Connectivity Image",
        title = title,
        description = {
            Text(
                text = description,
                color = CopyColors.default,
                textAlign = TextAlign.Center,
                style = SubheadlineTextStyles.regular
            )
        },
        onCloseClick = onCloseClick,
        buttonText = "Reload",
        onButtonClick = onReload,
        buttonIcon = MeteorIcons.ButtonRefreshArrow
    )
}

/**
 * Box children share one area, so the close button and the scrolling Column overlap at the
 * top-left rather than stacking vertically.
 */
@Composable
fun ErrorPageWithImage(
    imageVector: ImageVector,
    contentDescription: String,
    title: String,
    modifier: Modifier = Modifier,
    description: @Composable () -> Unit,
    onCloseClick: (() -> Unit)? = null,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null,
    buttonIcon: ImageVector? = null,
) {
    Box(
        modifier = modifier
            .background(
                color = OpacityTokens.Default
            )
            .fillMaxSize()
    ) {
        // zIndex(1f) keeps the button in front even though the Column is declared after it and
        // would otherwise be drawn on top.
        if (onCloseClick != null) {
            // Drawn above the scrolling content
            app.ui.buttons2.IconButton(
                modifier = Modifier
                    .padding(top = 48.dp, start = 16.dp)
                    .zIndex(1f),
                onClick = { onCloseClick() },
                contentDescription = "close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small
            )
        }

        // Padding is applied before verticalScroll, so the 24.dp inset stays fixed around the
        // scroll viewport instead of scrolling with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize()
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Image(
                imageVector = imageVector,
                contentDescription = contentDescription,
            )

            // Vertical rhythm from top to bottom: 24.dp below the image, 16.dp below the title and
            // 32.dp below the description, which is always emitted even when no button follows.
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = title,
                color = CopyColors.default,
                textAlign = TextAlign.Center,
                style = TitleStyles.boldTitleSmall
            )


            Spacer(modifier = Modifier.height(16.dp))

            // The caller's slot supplies its own style and colour; this layout only places it
            // between the title and the button.
            description()

            Spacer(modifier = Modifier.height(32.dp))

            // Both values must be non-null; for example, a button label with a null click handler
            // renders no button and leaves only the trailing 32.dp spacer.
            if (onButtonClick != null && buttonText != null) {
                ButtonSecondary(
                    onClick = onButtonClick,
                    text = buttonText,
                    leadingIcon = buttonIcon,
                )
            }
        }
    }
}
