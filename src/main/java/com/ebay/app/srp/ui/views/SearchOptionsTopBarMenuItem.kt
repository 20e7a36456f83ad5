/*
 * Draws one row of the sort menu: the option's text and, for the active sort, a check image tinted
 * in the brand accent colour.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.refinesearches.R

import com.velderex.uicomponents.theme.ThemeColors

@Composable
internal fun SearchOptionsTopBarMenuItem(option: String, selectedSort: String, index: Int) {
    Row {
        Text(option)
        // The check is decided by sortOptions[index], not by option. Because the caller passes
        // option as that same entry, only the row whose label equals selectedSort gets the check.
        if (selectedSort == sortOptions[index]) {
            Image(
                painterResource(R.drawable.check), contentDescription = "select",
                modifier = Modifier.padding(start = 8.dp),
                colorFilter = ColorFilter.tint(ThemeColors.brand.accent)
            )
        }
    }
}
