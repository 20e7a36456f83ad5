/*
 * Builds a scrollable inspection screen: a hero image, title and centred description, then a
 * confirmation checkbox and a full-width continue button. The checked flag lives in
 * renderInspectItemContent and is passed down to renderCheckBox with a setter, so the checkbox row
 * keeps no state of its own. The continue button is enabled only while the box is checked and
 * shows loading while the given CancelPaymentsResult equals Loading. Button clicks go straight to
 * the caller's onContinueClick.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import com.drarotor.au.app.payment.R
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.TitleStyles
import app.ui.fonts.Regular
import result.CancelPaymentsResult

@Composable
private fun renderCheckBox(isChecked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        com.velderex.meteor.molecule.checkboxes.Checkbox(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(R.string.payments_inspect_check),
            style = FootnoteTextScope.Regular
        )
    }
}

@Composable
fun renderInspectItemContent(
    uiState: CancelPaymentsResult,
    onContinueClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the flag across recreation such as rotation; it starts false on first
    // show, so the button begins disabled.
    var checked by rememberSaveable { mutableStateOf(false)  }

    // Scroll is applied before padding, so the 24dp inset scrolls along with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.inspect_hero),
            contentDescription = "Inspect",
            modifier = Modifier.padding(
                top = 80.dp,
                bottom = 24.dp
            )
        )

        Text(
            text = stringResource(R.string.payments_inspect_title),
            style = TitleStyles.getBoldTitleSmall(),
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.payments_inspect_desc),
            textAlign = TextAlign.Center,
            style = BodyTextStyles.getBodyRegular()
        )

        Spacer(modifier = Modifier.height(8.dp))

        Spacer(modifier = Modifier.weight(1f))

        // The setter writes the new value into checked, which recomposes this function and updates
        // the button's enabled flag.
        renderCheckBox(checked) {checked = it}

        Spacer(modifier = Modifier.height(16.dp))

        // Example: checked true with uiState Loading gives an enabled button in its loading state;
        // any other uiState turns loading off.
        ButtonPrimary(
            text = stringResource(R.string.payments_button_continue),
            onClick = onContinueClick,
            enabled = checked,
            modifier = Modifier.fillMaxWidth(),
            isLoading = uiState == CancelPaymentsResult.Loading,
        )
    }
}
