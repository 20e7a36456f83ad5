/*
 * Draws the picker's bottom action bar: a divider above a right-aligned row that holds a cancel
 * label and a done label. Cancel only calls the caller's onCancel lambda. Done reads the view
 * model's selected id, asks the model to save it as a recent location, and then hands the model
 * and the host activity to finishWithResult. Both the enabled flag and the colour of done read
 * selectedIdState, so the label recomposes between active and greyed out as the selection changes.
 */
package com.velderex.pickercategorylocation.ui.views

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.uicomponents.R
import theme.LabelStyles
import theme.neutralColors
import theme.primaryColors

@Composable
internal fun BottomButtons(viewModel: PickerViewModel, onCancel:()->Unit) {
    val context = LocalContext.current
    // The activity is nullable, and confirmSelection passes it on without a check, so a null here
    // reaches finishWithResult unchanged.
    val activity = context.findActivity()
    // Pads the column by the window insets
    Column(modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Bottom) {

        Divider()

        Row(modifier = Modifier
            .align(alignment = Alignment.End)
            .padding(top = 16.dp, end = 24.dp, bottom = 18.dp)) {
            Text(text = stringResource(id=R.string.cancel).uppercase(),
                modifier = Modifier.clickable { onCancel() },
                color = neutralColors.dark,
                style = LabelStyles.button)

            Spacer(modifier = Modifier.width(55.dp))

            // Done stays disabled while the selected id is "-1"
            Text(text = stringResource(id=R.string.done).uppercase(),
                modifier = Modifier.clickable(enabled = viewModel.selectedIdState.value != "-1",
                    onClick = { confirmSelection(viewModel,activity) }),
                color =if(viewModel.selectedIdState.value != "-1") primaryColors.main else neutralColors.light,
                style = LabelStyles.button)
        }
    }
}

/**
 * The id is read from state when the click happens rather than captured at composition, so it
 * matches the latest selection. It is saved before finishWithResult runs.
 */
private inline fun confirmSelection(model: PickerViewModel, activity: Activity?) {
    val id = model.selectedIdState.value
    model.saveRecentLocation(id)
    finishWithResult(model,activity)
}
