/*
 * Renders a full-width notification ribbon whose colour set comes from a Sentiment, or from an
 * explicit ActionRibbonColors the caller passes. ActionRibbon stacks three layers in a Box: a
 * clickable row, an optional centred spinner while loading, and a bottom divider. The row holds
 * ActionRibbonContent for the texts and images, then ActionRibbonButton, which shows a chevron
 * when onClick is set and a dismiss label when onDismiss is set. Every child reads the same
 * colours object, so one choice of Sentiment styles background, tint, text and border together.
 */
package molecule.actionribbon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.ChevronRight
import app.ui.colors.FabScope
import app.ui.colors.Greenwhite
import app.ui.colors.Negative
import app.ui.colors.Positive
import app.ui.colors.Warning
import app.ui.colors.MenuScope
import app.ui.colors.SpacingTokens
import app.ui.colors.TypeTokens
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Caption
import com.velderex.meteor.R

/**
 * The colors default calls the private colors(type) when the composable runs, so a caller's own
 * ActionRibbonColors fully replaces the sentiment mapping.
 */
@Composable
public fun ActionRibbon(
    type: Sentiment,
    text: String,
    modifier: Modifier = Modifier,
    subtext: String? = null,
    logo: ImageVector? = null,
    icon: ImageVector? = null,
    logoSize: Dp = 20.dp,
    iconSize: Dp = 16.dp,
    colors: ActionRibbonColors = colors(type),
    isLoading: Boolean = false,
    onClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    Box(contentAlignment = Alignment.TopStart, modifier = modifier) {
        // Modifier order matters here. Clickable comes first, so the padded area is tappable too.
        // Background comes before padding, so the padding is coloured. IntrinsicSize.Min fixes the
        // row's height to its content, which lets the dismiss Box use fillMaxHeight without
        // stretching.
        Row(
            // Clicks are ignored while loading
            modifier = Modifier.clickable(enabled = onClick != null && !isLoading, onClick = { onClick?.invoke() }).fillMaxWidth().height(IntrinsicSize.Min).defaultMinSize(minHeight = 44.dp).background(color = colors.background).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ActionRibbonContent(text, subtext, logo, icon, logoSize, iconSize, colors)
            ActionRibbonButton(colors, onClick, onDismiss)
        }
        // Box draws later children on top, so the spinner overlays the still-visible content
        // rather than replacing it.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp).align(Alignment.Center), color = colors.iconTint, strokeWidth = 1.5.dp, strokeCap = StrokeCap.Round)
        }
        // The divider is drawn last and pinned to the bottom edge, so it sits over the row's
        // padding.
        Divider(modifier = Modifier.align(Alignment.BottomCenter), color = colors.border)
    }
}

@Composable
private fun ActionRibbonButton(colors: ActionRibbonColors, onChevronClick: (() -> Unit)?, onDismiss: (() -> Unit)?) {
    // The chevron has no click handler of its own; it only signals that the row's onClick is
    // active.
    if (onChevronClick != null) {
        Icon(imageVector = MeteorIcons.ChevronRight, contentDescription = "Chevron right", modifier = Modifier.padding(start = 8.dp).size(16.dp), tint = colors.iconTint)
    }
    // The dismiss area has its own clickable with no enabled flag, so it stays tappable while
    // loading. A tap there is taken by this inner clickable rather than the row's onClick.
    if (onDismiss != null)
        Box(modifier = Modifier.fillMaxHeight().clickable(onClick = { onDismiss() }).padding(start = 8.dp), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.action_ribbon_dismiss),
                color = colors.text,
                style = BodyTextScope.Caption,
            )
        }
}

@Composable
private fun RowScope.ActionRibbonContent(
    text: String,
    subtext: String?,
    logo: ImageVector?,
    icon: ImageVector?,
    logoSize: Dp,
    iconSize: Dp,
    colors: ActionRibbonColors
) {
    // weight(1f) gives the text column all width left over, pushing the chevron and dismiss label
    // to the end.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (logo != null) {
                // FillHeight scales the logo to logoSize tall and keeps its aspect ratio, so wide
                // logos stay wide. An icon, by contrast, is forced square at iconSize.
                Image(imageVector = logo, contentDescription = "Logo", modifier = Modifier.padding(end = 8.dp).height(logoSize), contentScale = ContentScale.FillHeight, colorFilter = ColorFilter.tint(colors.iconTint))
            }
            if (icon != null) {
                Icon(imageVector = icon, contentDescription = "Icon", modifier = Modifier.padding(end = 8.dp).size(iconSize), tint = colors.iconTint)
            }
            Text(text = text, color = colors.text, style = SubheadlineTextStyles.Bold)
        }

        // The 4.dp spacer is added only with subtext, so a single-line ribbon has no trailing gap.
        if (subtext != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = subtext, color = colors.text, style = FootnoteTextStyles.Regular)
        }
    }
}

@Composable
private fun colors(type: Sentiment): ActionRibbonColors {
    // This when is an expression with no else branch, so any new Sentiment case fails to compile
    // until it gets a colour set here.
    return when (type) {
        is Sentiment.Positive -> ActionRibbonColors(
            background = FabScope.Positive,
            iconTint = MenuScope.Positive,
            text = TypeTokens.Positive,
            border = SpacingTokens.Positive
        )

        Sentiment.Negative -> ActionRibbonColors(
            background = FabScope.Negative,
            iconTint = MenuScope.Negative,
            text = TypeTokens.Negative,
            border = SpacingTokens.Negative
        )

        Sentiment.Warning -> ActionRibbonColors(
            background = FabScope.Warning,
            iconTint = MenuScope.Warning,
            text = TypeTokens.Warning,
            border = SpacingTokens.Warning
        )

        // Brand has no token of its own and uses the Greenwhite tokens for all four roles.
        Sentiment.Brand -> ActionRibbonColors(
            background = FabScope.Greenwhite,
            iconTint = MenuScope.Greenwhite,
            text = TypeTokens.Greenwhite,
            border = SpacingTokens.Greenwhite
        )
    }
}
