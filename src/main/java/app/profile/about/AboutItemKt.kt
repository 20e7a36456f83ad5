/*
 * Compose blocks for the About section: one for a titled single value with an optional icon and
 * tap action, one for a titled list of lines. Both stack a bold title above their content in a
 * left-aligned column. An underline shows that a value is tappable.
 */
package app.profile.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.EnabledLinkColor
import app.ui.colors.ShapeTokens
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.NamedIcon
import app.ui.spacing.Space1
import app.ui.spacing.Space2
import app.ui.spacing.Spacing

@Composable
fun AboutItem(title: String, content: String, icon: NamedIcon? = null, onClick: (() -> Unit)? = null) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.clickable { onClick?.invoke() }
    ) {
        Text(
            text = title,
            style = TitleStyles.getBoldTitleCompact()
        )
        Spacer(modifier = Modifier.height(Spacing.Space2))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its Space1 gap appear only when an icon is given, so text without one
            // starts flush left.
            if (icon != null) {
                Icon(
                    imageVector = icon.imageVector,
                    contentDescription = icon.name,
                    modifier = Modifier.size(16.dp),
                    tint = ShapeTokens.EnabledLinkColor
                )
                Spacer(modifier = Modifier.width(Spacing.Space1))
            }
            Text(
                text = content,
                style = if (onClick != null) SubheadlineTextStyles.getUnderline()
                else SubheadlineTextStyles.getRegular(),
            )
        }
    }
}

@Composable
fun AboutItemList(title: String, list: List<String>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = TitleStyles.getBoldTitleCompact()
        )
        // Together with the Space1 before each entry, the first line sits two Space1 gaps below
        // the title and each later line one gap below the previous one; an empty list shows only
        // the title.
        Spacer(modifier = Modifier.height(Spacing.Space1))
        list.forEach {
            Spacer(modifier = Modifier.height(Spacing.Space1))
            Text(
                text = it,
                style = SubheadlineTextStyles.getRegular()
            )
        }
    }
}
