/*
 * Renders a banner row with a parcel icon, a nationwide-shipping label and a switch, which the
 * weighted spacer pushes to the row's end. The switch state is held locally in the composable and
 * seeded from value. Each toggle writes the new state to the SearchViewModel through setShowAllAds
 * and only then calls onRefresh, so the refresh runs after the view model already holds the new
 * setting.
 */
package com.ebay.app.srp.ui.views.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

/**
 * viewModel and onRefresh are used only inside the switch's change handler and are never read
 * during composition.
 */
@Composable
fun NationwideShippingBanner(
    value: Boolean,
    viewModel: SearchViewModel,
    onRefresh: () -> Unit
) {
    // remember has no key, so this state survives recomposition and ignores a changed value
    // argument until the banner leaves and re-enters the composition.
    var switchChecked by remember { mutableStateOf(value) }
    Row(
        modifier = Modifier
            .background(ThemeColors.bannerColors().background())
            .padding(start = 12.dp, end = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = UiR.drawable.ic_parcel),
            contentDescription = "no image",
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = stringResource(id = R.string.refine_nationwide_shipping),
            style = TextDefaults.label(),
            modifier = Modifier.padding(start = 12.dp)
        )
        // Pushes the switch to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The handler flips the local state instead of using the Boolean it is given, then passes
        // the flipped value on. For example, starting from false, one tap sets switchChecked to
        // true and calls setShowAllAds(true) before onRefresh. Only the checked thumb and disabled
        // unchecked thumb colours are overridden; all other colours come from SwitchDefaults.
        Switch(checked = switchChecked, onCheckedChange = {
            switchChecked = !switchChecked
            viewModel.setShowAllAds(switchChecked)
            onRefresh()
        }, colors = SwitchDefaults.colors(
            checkedThumbColor = ThemeColors.bannerColors().highlight(),
            disabledUncheckedThumbColor = ThemeColors.neutralColors().disabled()
        ))
    }
}
