/*
 * Renders a centered empty-state column with an illustration, a title, a supporting line and one
 * primary button, stacked from the top with fixed gaps between them. The caller supplies both
 * texts and the click handler. The button label defaults to a prompt to create a listing.
 */
package app.organisms.emptylisting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.buttons2.ButtonPrimary
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.ui.spacing.Spacing

import illustrations.IllustrationDefaults
import illustrations.getEmptyListing

@Composable
public fun EmptyListing(titleText: String, subText: String, modifier: Modifier = Modifier, ctaText: String = "Create a listing", onCtaClick: Function0<Unit>) {
    // The caller's modifier comes first and the 32 dp horizontal padding is added after it, so any
    // size or padding the caller sets applies outside this inner inset.
    Column(modifier = modifier.padding(horizontal = 32.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // This 64 dp top gap is a literal value, while the gaps below come from Spacing tokens.
        Spacer(modifier = Modifier.size(size = 64.dp));
        Image(imageVector = IllustrationDefaults.getEmptyListing(), contentDescription = "");
        Spacer(modifier = Modifier.size(size = Spacing.space24));
        // Centered alignment makes a long title wrap onto centered lines within the padded width.
        Text(text = titleText, textAlign = TextAlign.Center, style = TitleStyles.BoldTitleSmall);
        Spacer(modifier = Modifier.size(size = Spacing.space16));
        Text(text = subText, textAlign = TextAlign.Center, style = SubheadlineTextStyles.Regular);
        Spacer(modifier = Modifier.size(size = Spacing.space24));
        // The button is always shown, and onCtaClick is passed to it unchanged.
        ButtonPrimary(onClick = onCtaClick, text = ctaText);
    }
}
