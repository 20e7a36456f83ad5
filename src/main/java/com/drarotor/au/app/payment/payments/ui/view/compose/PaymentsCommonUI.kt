/*
 * Compose building blocks for payment screens: tappable menu rows, amount breakdown lines, feature
 * lines with an icon, and a "powered by" caption with the payment provider's logo.
 * DeliverySelectionMenuItem only styles a box and then hands layout and click handling to
 * MenuItem. The other composables are independent rows that read string or drawable resources and
 * design-token colours and fonts. No state is kept; every visual choice is derived from the
 * parameters on each recomposition.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.ChevronRight
import app.listing3.formatAsPrice
import app.ui.colors.IconScope
import app.ui.colors.NavScope
import app.ui.colors.SurfaceTokenGroupF
import colors.activeColor
import colors.defaultColor
import app.ui.colors.disabledButtonColorThree
import colors.disabledColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Regular
import app.ui.fonts.captionTextStyle
import app.ui.nullIfBlank
import chips.Chip
import com.drarotor.au.app.payment.R
import com.velderex.meteor.molecule.chips.ChipType

/**
 * Bordered, filled menu row whose border colour reflects both enabled and selected, and which
 * ignores taps while disabled.
 */
@Composable
fun DeliverySelectionMenuItem(
    label: String,
    desc: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Disabled wins over selected: enabled=false with selected=true gives the disabled colour, and
    // only enabled=true with selected=true gives the active colour.
    val itemColor =
        if (enabled && selected) NavScope.activeColor else if (!enabled) NavScope.disabledColor else NavScope.defaultColor
    val defaultShape = RoundedCornerShape(8.dp)
    val backgroundItemFillColor =
        if (enabled) IconScope.defaultColor else IconScope.disabledColor
    // Selection is shown only through the border colour, because selected is always false here and
    // MenuItem's bold text is never used.
    MenuItem(
        label = label,
        desc = desc,
        selected = false,
        onClick = if (enabled) onClick else null,
        modifier = Modifier
            .border(width = 1.dp, color = itemColor, shape = defaultShape)
            .background(color = backgroundItemFillColor, shape = defaultShape)
            .padding(start = 8.dp)
    )
}

/**
 * Row with an optional caption over a description and a trailing chevron; it is clickable only
 * when onClick is given.
 */
@Composable
fun MenuItem(
    desc: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    val textStyle =
        if (selected) SubheadlineTextScope.Bold else SubheadlineTextScope.Regular

    // clickable comes before the caller's modifier, so the touch target covers the caller's
    // border, background and padding. The minimum height and the inner padding are applied after
    // them.
    Row(
        modifier = Modifier
            .clickable(enabled = onClick != null) {
                onClick?.invoke()
            }
            .then(modifier)
            .defaultMinSize(minHeight = 56.dp)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The caption and its 4dp gap appear only for a non-null label; an empty string still
            // takes up space.
            if (label != null) {
                Text(label, style = captionTextStyle())
                Spacer(Modifier.height(4.dp))
            }
            Text(desc, style = textStyle)
        }
        // The weighted spacer takes the free width and pushes the chevron to the end edge.
        Spacer(Modifier.weight(1f).padding(horizontal = 8.dp))
        Icon(
            imageVector = MeteorIcons.ChevronRight,
            contentDescription = "Open",
            modifier = Modifier.size(16.dp),
            tint = SurfaceTokenGroupF.disabledButtonColorThree
        )
    }
}

/**
 * Line of a payment breakdown: optional caption and name on the left, optional chip, then the
 * formatted amount.
 */
@Composable
fun PaymentsBreakdownItem(
    name: String,
    amount: String,
    subtitle: String? = null,
    chip: String? = null,
    bold: Boolean = false
) {
    val textStyle = if (bold) SubheadlineTextScope.Bold else SubheadlineTextScope.Regular
    // The chip is drawn only when nullIfBlank returns non-null for the given text.
    val chipCaption = chip?.nullIfBlank()

    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text column fill the remaining width, so the chip and the amount stay
        // at the end.
        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            subtitle?.let {
                Text(it, style = captionTextStyle())
                Spacer(Modifier.height(4.dp))
            }
            Text(name, style = textStyle)
        }
        chipCaption?.let {
            Chip(
                label = it,
                type = ChipType.SecondaryPositiveExtraSmall,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
        // amount is a string and is passed through formatAsPrice with the currency symbol shown,
        // using the same bold or regular style as the name.
        Text(amount.formatAsPrice(showSymbol = true), style = textStyle)
    }
}

/**
 * text is a string resource id that is resolved here, not literal text. The icon has no content
 * description because the text next to it describes the line.
 */
@Composable
fun PaymentsFeaturesRow(icon: ImageVector, text: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null
        )
        Spacer(Modifier.width(16.dp))
        androidx.compose.material.Text(
            text = stringResource(text),
            style = BodyTextScope.Regular
        )
    }
}

/**
 * Caption from the optin_intro_powered_by resource followed by the provider's logo drawable,
 * centred vertically.
 */
@Composable
fun PoweredByAdyen() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.optin_intro_powered_by),
            style = captionTextStyle()
        )
        Spacer(Modifier.width(6.dp))
        Image(
            painter = painterResource(R.drawable.adyen_logo),
            contentDescription = "Powered by Adyen"
        )
    }
}
