/*
 * Shows a screen where the user picks one reason for deleting an ad, chooses whether buyers get
 * notified, and confirms. DeleteAdScreen puts a top bar with a back arrow into a Scaffold and
 * hands the Scaffold's inner padding to the content. DeleteAdContent holds the only state: the
 * chosen reason, which starts empty, and the notify flag, which starts on. The reason list,
 * checkbox row and button hold no state of their own. They report taps through callbacks that
 * write into that state, and the button passes both values to onDeleteClick.
 */
package com.ebay.app.domain.vip.ui.views.velbemex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import com.ebay.app.domain.vip.R
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.Typography
import com.google.accompanist.insets.ui.TopAppBar
import model.DeleteAdReason

@Composable
fun DeleteAdScreen(
    reasons: List<DeleteAdReason>,
    titleText: String,
    buttonText: String,
    onDeleteClick: (reason: DeleteAdReason, notifyBuyers: Boolean) -> Unit,
    onBackClick: () -> Unit
) {
   Scaffold(
       topBar =  {
            DeleteAdTopAppBar(titleText, onBackClick)
       }
   ){
       // Padding the content with innerPadding keeps it from sliding under the top bar that the
       // Scaffold measures.
       innerPadding -> DeleteAdContent(reasons, buttonText, onDeleteClick,Modifier.padding(innerPadding))
   }
}

@Composable
private fun DeleteAdTopAppBar(titleText: String,  onBackClick: () -> Unit){
    // This TopAppBar comes from the accompanist insets library, which is why it accepts a
    // contentPadding for the status bar.
    TopAppBar(
            title = { Text(text = titleText,
                color = ThemeColors.textColors.appBarTitle,
                fontWeight= FontWeight.Bold)
                },
            modifier = Modifier.fillMaxWidth(),
            // keeps the bar's content below the status bar
            contentPadding = WindowInsets.statusBars.asPaddingValues(),
            navigationIcon = {
                IconButton (
                    onClick = onBackClick
                ) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            backgroundColor = ThemeColors.backgroundColors.appBar
        )
}

@Composable
private fun DeleteAdContent(reasons: List<DeleteAdReason>,
                    buttonText: String,
                    onDeleteClick: (reason: DeleteAdReason, notifyBuyers: Boolean) -> Unit,
                    modifier: Modifier = Modifier){
    // The state is held with remember, so it lasts across recompositions but starts over once this
    // composable leaves the composition.
    var selectedReason: DeleteAdReason? by remember { mutableStateOf(null) }
    // Notifying buyers is opted in by default, so onDeleteClick gets true unless the user unticks
    // the box.
    var notifyBuyers: Boolean by remember { mutableStateOf(true) }
    Column(
        modifier = modifier.padding(top = 24.dp, start = 12.dp, end = 12.dp, bottom = 24.dp)) {
        DeleteAdReasonTitle()
        Spacer(modifier = Modifier.padding(10.dp))
        // Only the id of the current choice is passed down, while a tap stores the whole reason
        // object. A row therefore shows as selected whenever its id matches, even if it is a
        // different object.
        DeleteAdReasons(reasons, selectedReason?.id) { selectedReason = it }
        Spacer(modifier = Modifier.padding(15.dp))
        NotifyBuyers(notifyBuyers) { notifyBuyers = it }
        // the button stays disabled until a reason is picked
        DeleteAdButton(buttonText, selectedReason != null) {
            // The `!!` depends on the button being enabled only when selectedReason is non-null,
            // and both values are read from the same state.
            onDeleteClick(selectedReason!!, notifyBuyers)
        }
    }
}

@Composable
private fun DeleteAdReasonTitle(){
    Text(
        text = stringResource(R.string.delete_ad_reason_title),
        modifier = Modifier.padding(horizontal = 5.dp).fillMaxWidth(),
        style = Typography.current.heading
    )
}

@Composable
private fun DeleteAdReasons(reasons: List<DeleteAdReason>, selectedReason: String?, onClick:(DeleteAdReason) -> Unit){
    // Each reason becomes one row, drawn in the order of the list.
    reasons.forEach {
        // Tapping anywhere on the row and tapping the radio button both call the same onClick, so
        // either selects the reason.
        Row(modifier = Modifier.clickable { onClick(it) }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            RadioButton(
                selected = it.id == selectedReason,
                colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.accentColors.selection),
                onClick = { onClick(it) })
            Text(
                text = it.label,
                modifier = Modifier.fillMaxWidth(),
                style = Typography.current.body
            )
        }
    }
}

@Composable
private fun NotifyBuyers(notify: Boolean,  onCheckedChange:(Boolean)->Unit){
    // A tap on the row flips the current value, while the checkbox passes its own new value. Both
    // reach the same setter in DeleteAdContent.
    Row(modifier = Modifier.clickable {
        onCheckedChange(!notify)
    },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = notify,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(4.dp),
            colors = CheckboxDefaults.colors(checkedColor = ThemeColors.accentColors.selection,uncheckedColor = ThemeColors.accentColors.selection)
        )
        // The label is read from a string resource, unlike the button and title text, which the
        // caller supplies.
        Text(
            text = stringResource(R.string.notify_on_delete),
            modifier = Modifier.fillMaxWidth(),
            style = Typography.current.body
        )
    }
}

@Composable
private fun DeleteAdButton(buttonText: String, enabled: Boolean, onClick: () -> Unit) {
    // pushes the button to the bottom, above the navigation bar
    Column(
        modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)).fillMaxHeight(),
        verticalArrangement = Arrangement.Bottom
    ) {
        Button(modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeColors.accentColors.button,
                disabledBackgroundColor = ThemeColors.accentColors.button.copy(alpha = 0.6f)
            )) {
            // The label colour does not change when the button is disabled, because only the
            // background is faded.
            Text(
                text = buttonText,
                modifier =  Modifier.padding(8.dp),
                color = ThemeColors.textColors.onButton,
                style = Typography.current.button
            )
        }
    }
}
