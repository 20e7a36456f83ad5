/*
 * Renders a tappable row showing an uppercased title over the current selection text, with a right
 * chevron pushed to the far edge and a divider beneath. The item keeps no state of its own. The
 * caller supplies the selection text and gets every tap through openPicker, so the shown text
 * changes only when the caller recomposes with a new itemSelected.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import theme.TitleTextStyles
import theme.BodyTextStyles
import app.theme.ThemeAccessors.contentColors

import com.velderex.pickercategorylocation.R

@Composable
internal fun ExternalLinkItem(title: String, itemSelected: String, openPicker: () -> Unit) {

    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .clickable {
                    // The whole row is the tap target. Because padding comes before clickable in
                    // the modifier chain, the 10.dp bottom padding lies outside the touch and
                    // ripple area.
                    openPicker()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title.uppercase(),
                    color = contentColors.primary,
                    modifier = Modifier.padding(top = 10.dp),
                    style = TitleTextStyles.label
                )
                Text(
                    text = itemSelected,
                    color = contentColors.secondary,
                    modifier = Modifier.padding(top = 8.dp),
                    style = BodyTextStyles.body
                )

            }
            // A weight of 1f gives the spacer all width left after the text column and the image,
            // so the chevron sits at the row's end however short the texts are.
            Spacer(Modifier.weight(1f))

            Image(
                painter = painterResource(id = R.drawable.ic_chevronright),
                contentDescription = "select",
                contentScale = ContentScale.Fit,
                modifier = Modifier.padding(top = 10.dp),
                colorFilter = ColorFilter.tint(contentColors.secondary)
            )

        }
        // Sits outside the clickable row, so the divider is not part of the tap target.
        TabRowDefaults.Divider()
    }
}
