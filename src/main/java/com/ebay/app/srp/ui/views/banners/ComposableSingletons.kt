/*
 * Defines the content of a save-search nudge banner as a stored composable lambda. It lays out a
 * padded column with a header row (a star icon and a title, both tinted with the accent primary
 * colour) above a line of body text. The lambda takes no parameters and reads all its text, icons
 * and colours from resources and the theme.
 */
package com.ebay.app.srp.ui.views.banners

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.velderex.uicomponents.theme.ThemeColors
import theme.BodyTextStyles
import theme.HeadingTextStyles

val saveSearchNudgeBannerLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Vertical centring lines the icon up with the title whatever their heights; the title's
        // 4dp start padding is the only gap between them.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_star_green),
                contentDescription = "star",
                tint = ThemeColors.accentColors().primary()
            )
            Text(
                text = stringResource(R.string.save_search_title_new),
                color = ThemeColors.accentColors().primary(),
                style = HeadingTextStyles.small,
                modifier = Modifier.padding(start = 4.dp)
            )
        }
        // The body text uses the theme's body colour rather than the accent, and its 12dp top
        // padding separates it from the header row.
        Text(
            text = stringResource(id = R.string.save_search_text_new),
            color = ThemeColors.textColors().body(),
            modifier = Modifier.padding(top = 12.dp),
            style = BodyTextStyles.regular
        )
    }
}
