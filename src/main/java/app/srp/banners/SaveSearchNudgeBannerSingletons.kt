/*
 * Holds the save-search nudge banner content as one composable lambda, built once and shared by
 * every caller. It shows a starred title over a line of explanatory text, and the theme colors are
 * read each time it is composed.
 */
package app.srp.banners

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import theme.BodyTextStyles
import theme.HeadingTextStyles
import app.theme.ThemeAccessors

/**
 * The object owns a single lambda value, so every use shares the same content block rather than
 * each caller building its own.
 */
object SaveSearchNudgeBannerSingletons {

    // Banner content: a starred title row followed by the explanatory text.
    val lambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Vertical centering keeps the star icon level with the title text.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tint matches the title color, so the icon and the heading share the accent
                // highlight.
                Icon(
                    painter = painterResource(id = R.drawable.ic_star_green),
                    contentDescription = "star",
                    tint = ThemeAccessors.accentScheme.highlight
                )
                // The 4dp start padding separates the title from the star icon.
                Text(
                    text = stringResource(id = R.string.save_search_title_new),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .testTag("haveNotFoundTile"),
                    color = ThemeAccessors.accentScheme.highlight,
                    style = HeadingTextStyles.small
                )
            }
            // This text sits under the title row, 12dp below it, in the secondary text color with
            // body styling.
            Text(
                text = stringResource(id = R.string.save_search_text_new),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .testTag("saveTheSearchText"),
                color = ThemeAccessors.textScheme.secondary,
                style = BodyTextStyles.regular
            )
        }
    }
}
