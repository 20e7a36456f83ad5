/*
 * Renders an add-on as an outlined card holding a title row, a description, a crossfading body
 * from AddOnFieldContent, and any nested add-on items. The private helpers share the caller's
 * alpha and event flow. A launched effect listens on that same flow to clear the logo.
 */
package com.ebay.app.syi.feature.components.addon.view

import addonevent.ClearLogo
import addonevent.HelpClicked
import addonmodel.PostAdTransmitter
import addonmodel.PostEvent
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.velderex.uicomponents.R
import theme.appColors
import typography.StyledText
import typography.descriptionStyle
import typography.titleStyle

@Composable
fun AddOnFieldImpl(
    addOnViewData: PostAdTransmitter,
    eventFlow: EventFlow,
    modifier: Modifier = Modifier,
) {
    // A hidden add-on returns before LaunchedEffect, so it draws nothing and registers no
    // ClearLogo listener.
    if (addOnViewData.isHidden) {
        return
    }
    // Clear the uploaded logo whenever a ClearLogo event is emitted
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collector starts once when the card enters composition and is not
        // restarted on recomposition.
        eventFlow.observe { event ->
            if (event is ClearLogo) {
                LogoUploadHelper.clearLogo(addOnViewData)
            }
        }
    }
    // A disabled add-on is drawn at 0.5 opacity on the title row and description only; the
    // crossfade body and card border are not faded here.
    val alpha = if (addOnViewData.isDisabled) 0.5f else 1.0f
    Card(
        modifier = modifier.fillMaxWidth().padding(bottom = 12.dp),
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, appColors().outline),
        elevation = 0.dp,
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            AddonTitle(alpha, addOnViewData, eventFlow)
            Spacer(Modifier.height(8.dp))
            StyledText(
                addOnViewData.description,
                Modifier.alpha(alpha),
                style = TextStyle.descriptionStyle,
            )
            Spacer(Modifier.height(8.dp))
            // The target is only whether an option is selected. The fade therefore runs when
            // selectedOption switches between null and non-null, not when one selection replaces
            // another.
            Crossfade(targetState = addOnViewData.selectedOption != null, label = "") { hasSelection ->
                AddOnFieldContent(hasSelection, addOnViewData, eventFlow)
            }
            AddOnExtraView(addOnViewData, eventFlow)
        }
    }
}

@Composable
private fun AddonTitle(
    alpha: Float,
    addOnViewData: PostAdTransmitter,
    eventFlow: EventFlow,
) {
    // Alpha covers the whole row, so the help icon fades with the title but stays clickable.
    Row(modifier = Modifier.alpha(alpha)) {
        StyledText(addOnViewData.title, style = TextStyle.titleStyle)
        Spacer(Modifier.width(8.dp))
        val helpContent = addOnViewData.helpContent
        val text = helpContent?.text
        if (text != null) {
            Glide.with(LocalContext.current).k().load(text).O0()
        }
        // PostEvent.showHelpIcon decides whether the icon shows. A click emits HelpClicked with
        // this add-on on the shared flow.
        if (PostEvent.showHelpIcon(addOnViewData)) {
            Image(
                painter = painterResource(R.drawable.ic_questionmark),
                contentDescription = null,
                modifier = Modifier.clickable { eventFlow.emit(HelpClicked(addOnViewData)) },
            )
        }
    }
}

@Composable
private fun AddOnExtraView(addOnViewData: PostAdTransmitter, eventFlow: EventFlow) {
    val addOnItems = addOnViewData.addOnItems
    // A disabled add-on, or a null or empty item list, yields neither the divider nor any items.
    if (addOnViewData.isDisabled || addOnItems.isNullOrEmpty()) {
        return
    }
    ComponentDivider()
    // Spacers go only between items: three items get two 16dp gaps.
    addOnItems.forEachIndexed { index, item ->
        if (index != 0) {
            Spacer(Modifier.height(16.dp))
        }
        item.Content(eventFlow)
    }
}

@Composable
private fun ComponentDivider() {
    // The 1dp line gets 20dp on each side: a 12dp spacer plus 8dp padding.
    Spacer(Modifier.height(12.dp))
    Divider(
        modifier = Modifier.padding(vertical = 8.dp),
        color = appColors().outline,
        thickness = 1.dp,
    )
    Spacer(Modifier.height(12.dp))
}
