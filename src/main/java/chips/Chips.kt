/*
 * Renders a rounded, bordered chip that shows optional icons followed by a text label. Both public
 * Chip overloads wrap the private BaseChip in a centered Box that receives the caller's modifier.
 * One overload takes a ready DesignInfo. The other gets a DesignInfo from ChipFactory, based on a
 * ChipType and an enabled flag. BaseChip reads every color, size, padding and text style from that
 * DesignInfo.
 */
package chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.NamedIcon
import com.velderex.meteor.molecule.chips.ChipType

@Composable
private fun BaseChip(
    label: String,
    icon: NamedIcon?,
    uiInfo: DesignInfo,
    modifier: Modifier = Modifier,
) {
    // The border is drawn on the 20dp rounded outline, and clip then keeps the background inside
    // those corners. Padding comes last, so it insets the content rather than shrinking the
    // background. Horizontal padding is fixed at 8dp, while vertical padding comes from uiInfo.
    Row(
        modifier = modifier
            .border(BorderStroke(1.dp, uiInfo.borderColor), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(uiInfo.backgroundColor)
            .padding(8.dp, uiInfo.topAndBottomPadding, 8.dp, uiInfo.topAndBottomPadding),
        horizontalArrangement = Arrangement.spacedBy(uiInfo.itemsPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If both this parameter and uiInfo.icon are set, both images are drawn, this one first,
        // each with the same size and tint. A null iconColor gives a null colorFilter, so the icon
        // keeps its own colors.
        if (icon != null) {
            Image(
                icon.imageVector,
                icon.name,
                modifier = Modifier.size(width = uiInfo.iconWidth, height = uiInfo.iconHeight),
                colorFilter = uiInfo.iconColor?.let { ColorFilter.tint(color = uiInfo.iconColor) }
            )
        }

        uiInfo.icon?.let {
            Image(
                it,
                it.name,
                modifier = Modifier.size(width = uiInfo.iconWidth, height = uiInfo.iconHeight),
                colorFilter = uiInfo.iconColor?.let { ColorFilter.tint(color = uiInfo.iconColor) }
            )
        }

        // The test tag lets UI tests find the label.
        Text(
            label,
            modifier = Modifier.testTag("chipText"),
            color = uiInfo.textColor,
            style = uiInfo.textStyle
        )
    }
}

@Composable
fun Chip(
    label: String,
    modifier: Modifier = Modifier,
    icon: NamedIcon? = null,
    uiInfo: DesignInfo
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
    ) {
        BaseChip(label = label, icon = icon, uiInfo = uiInfo)
    }
}

@Composable
fun Chip(
    label: String,
    type: ChipType,
    modifier: Modifier = Modifier,
    icon: NamedIcon? = null,
    enabled: Boolean = true,
) {
    // ChipFactory is called each time this composable runs, since its result is not remembered.
    val uiInfo = ChipFactory.getDesignInfo(type, enabled)

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
    ) {
        BaseChip(label, icon, uiInfo)
    }
}
