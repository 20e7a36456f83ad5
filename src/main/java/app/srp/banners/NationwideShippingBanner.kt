/*
 * Draws a one-row banner with a parcel icon, a label and a switch; flipping the switch stores the
 * new choice on the search view model and then calls the caller's refresh callback. The switch
 * position lives in local Compose state seeded from the initial flag, so the banner tracks its own
 * toggle between recompositions.
 */
package app.srp.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.LabelTextStyles
import app.theme.ThemeAccessors
import com.ebay.app.srp.R.string
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.velderex.uicomponents.R.drawable

/**
 * This Banner gives option to enable searching for ads which delivers nationwide. Toggling it
 * refreshes the search.
 */
@Composable
fun NationwideShippingBanner(
    initialToggeStatus: Boolean,
    viewModel: SearchViewModel,
    onRefresh: () -> Unit
) {
    // remember has no key, so the flag is read only on first composition; a later different
    // initialToggeStatus will not reset the switch while the banner stays in composition.
    var isChecked by remember { mutableStateOf(initialToggeStatus) }
    // Vertical centering lines up the 24dp icon, the label and the switch; the 12dp start and end
    // padding apply to the whole row.
    Row(
        modifier = Modifier
            .background(ThemeAccessors.sizeScheme.background)
            .testTag("itemShippingTile")
            .padding(start = 12.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = drawable.ic_parcel),
            contentDescription = "no image",
            modifier = Modifier.size(24.dp),
        )
        // The 12dp start padding is the gap between the icon and the label.
        Text(
            text = stringResource(id = string.refine_nationwide_shipping),
            modifier = Modifier.padding(start = 12.dp),
            style = LabelTextStyles.medium,
        )
        // A weight of 1f makes the spacer take all leftover width, pushing the switch to the row's
        // end edge.
        Spacer(modifier = Modifier
            .weight(1f)
            .testTag("buttonOnOff"))
        // The order matters: local state flips first so setShowAllAds gets the new value, and
        // onRefresh runs last so the refresh sees it. For example, unchecked to checked sets
        // isChecked true, passes true, then refreshes.
        Switch(
            checked = isChecked,
            onCheckedChange = {
                isChecked = !isChecked
                viewModel.setShowAllAds(isChecked)
                onRefresh()
            }, colors = SwitchDefaults.colors(
                checkedThumbColor = ThemeAccessors.sizeScheme.primary,
                disabledUncheckedThumbColor = ThemeAccessors.neutralScheme.muted
            )
        )
    }
}
