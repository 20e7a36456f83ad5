/*
 * Renders a payments opt-in form that collects a first and last name and a terms acceptance, then
 * hands both names to the caller. The main composable keeps field values, errors and the checkbox
 * state in saveable state, checks names through validateName and passes link taps from the
 * checkbox row up to the caller. Submitting is possible only when both names are non-blank and
 * valid and the box is checked, and the button shows loading while the result state is Loading.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import com.velderex.meteor.molecule.checkboxes.Checkbox
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.uicomponents.compose.HtmlText
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.helpers.ContextUtils
import app.ui.htmlToAnnotatedString
import result.CancelPaymentsResult
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles

@Composable
fun PaymentsOptInPersonalDetailsContent(
    displayName: String,
    uiState: CancelPaymentsResult,
    onLinkClick: (String) -> Unit,
    onContinueClick: (String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    // First name starts from displayName, and rememberSaveable keeps every field across
    // configuration changes. The initial value is used only on first composition, so a later
    // change to displayName does not replace what was typed.
    var firstName by rememberSaveable { mutableStateOf(displayName) }

    var lastName by rememberSaveable { mutableStateOf("") }

    var nameError by rememberSaveable { mutableStateOf<String?>(null) }

    var lastNameError by rememberSaveable { mutableStateOf<String?>(null) }

    var optInChecked by rememberSaveable { mutableStateOf(false) }

    val nameErrorMessage = stringResource(R.string.optin_name_error)

    // The first-name error is recomputed on every recomposition. A pre-filled displayName that
    // fails the check therefore shows an error straight away, unlike the last-name error.
    nameError = validateName(firstName, nameErrorMessage)

    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.optin_personal_details_heading),
            style = TitleStyles.boldTitleSmall
        )

        Spacer(Modifier.height(16.dp))

        // The instruction string takes the positive copy colour as a hex argument, and its HTML
        // markup is then turned into styled text.
        Text(
            text = stringResource(
                R.string.optin_personal_details_instruction,
                with(ContextUtils) { CopyColors.positiveCopyText.toHexColor() }
            ).htmlToAnnotatedString(),
            style = BodyTextStyles.regular
        )

        Spacer(Modifier.height(24.dp))

        Input(
            value = firstName,
            onValueChange = { firstName = it },
            label = stringResource(R.string.optin_label_first_name),
            placeholder = stringResource(R.string.optin_label_first_name_place_holder),
            error = nameError,
            singleLine = true,
        )

        Spacer(Modifier.height(24.dp))

        // The last name is validated only when it is edited, so its error stays null until the
        // user types in this field.
        Input(
            value = lastName,
            onValueChange = {
                lastName = it
                lastNameError =
                    validateName(
                        lastName,
                        nameErrorMessage
                    )
            },
            label = stringResource(R.string.optin_label_last_name),
            placeholder = stringResource(R.string.optin_label_last_name_place_holder),
            error = lastNameError,
            singleLine = true,
        )

        Spacer(Modifier.weight(1F))

        Spacer(Modifier.height(24.dp))

        PaymentsOptInCheckBox(
            checked = optInChecked,
            onLinkClick = onLinkClick,
            onCheckedChange = { optInChecked = it }
        )

        Spacer(Modifier.height(24.dp))

        // The button is enabled only when both names are non-blank, both errors are null and the
        // box is checked. An empty last name passes validateName, so isNotBlank is what blocks it.
        // onClick passes the current names in first, last order.
        ButtonPrimary(
            onClick = { onContinueClick(firstName, lastName) },
            text = stringResource(R.string.payments_button_submit),
            enabled = firstName.isNotBlank() && lastName.isNotBlank() && optInChecked && nameError == null && lastNameError == null,
            isLoading = uiState == CancelPaymentsResult.Loading
        )
    }
}

/**
 * Lays out the checkbox beside the terms text without holding any state of its own. The checked
 * value and its changes belong to the caller.
 */
@Composable
private fun PaymentsOptInCheckBox(
    checked: Boolean,
    onLinkClick: (String) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange
        )

        Spacer(Modifier.width(8.dp))

        HtmlText(
            text = stringResource(R.string.optin_check_tnc),
            style = FootnoteTextStyles.regular,
            onLinkClick = onLinkClick
        )
    }
}

// Returns the error message unless the name is at most 100 letters, digits, '-', '.', ''' or spaces.
private fun validateName(name: String, errorMessage: String): String? {
    // For example, "Anne-Marie O'Neil" matches and yields null, while "José" fails on é. A
    // 101-character name fails the length bound, and an empty string matches because the range
    // starts at 0.
    val regex = Regex("^[a-zA-Z0-9\\-.' ]{0,${100}}\$")
    return if (regex.matches(name)) {
        null
    } else {
        errorMessage
    }
}
