/*
 * Shows a labelled on/off switch for a BooleanViewData, with an optional leading icon and an
 * optional markdown note under it. BooleanField pads the content according to the framed flag and
 * passes the view data's values to BooleanComposeFieldImpl, which only draws them. When the switch
 * is toggled, onBooleanChanged sends a BooleanValueChangeEvent to the optional EventFlow and
 * stores the new value back on the view data.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import adform.ui.common.BorderDimens
import adform.ui.common.IconUsingResource
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyLg
import adform.ui.common.toPaddingModifier
import com.ebay.app.syi.adform.ui.events.BooleanValueChangeEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import adform.viewdata.BooleanViewData
import ui.markdown.MarkdownField
import com.velderex.uicomponents.R
import org.commonmark.node.Document

/**
 * Draws only what it is given and holds no state of its own: a full-width row with the label group
 * and the switch, plus an optional markdown block below it.
 */
@Composable
private fun BooleanComposeFieldImpl(
    label: String,
    initialValue: Boolean,
    leadingIcon: Int? = null,
    markdownText: Document? = null,
    onValueChange: (Boolean) -> Unit
) {
    // The switch shows whatever value the caller passed in for this composition.
    val checked = initialValue
    Column(
        verticalArrangement = Arrangement.spacedBy(BorderDimens.spacing)
    ) {
        // SpaceBetween across the full width keeps the icon and label at the start and pushes the
        // switch to the far end.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(BorderDimens.spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is drawn only when a resource id is given; it has no content
                // description, so the label text carries the meaning.
                leadingIcon?.run {
                    IconUsingResource(resourceId = leadingIcon, contentDescription = null)
                }
                Text(
                    text = label,
                    style = TextStyle.RegularBodyLg()
                )
            }
            // Toggles go straight to onValueChange. The checked thumb uses the brand primary
            // colour and the unchecked track uses the base type colour.
            Switch(
                checked = checked,
                onCheckedChange = onValueChange,
                modifier = Modifier.size(32.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(R.color.horizontal_brand_primary_base),
                    uncheckedTrackColor = colorResource(R.color.global_type_base)
                )
            )
        }
        // The markdown note appears under the switch row only when a document is given; otherwise
        // the column holds just the row.
        markdownText?.run {
            MarkdownField(
                markdownDocument = markdownText,
                color = colorResource(R.color.global_type_light)
            )
        }
    }
}

@Composable
fun BooleanField(booleanViewData: BooleanViewData, flow: EventFlow? = null) {
    Box(modifier = createPadding(booleanViewData.viewData.isFramed).toPaddingModifier()) {
        // A null label is turned into an empty string so that Text always gets a string.
        val label = booleanViewData.viewData.label ?: ""
        BooleanComposeFieldImpl(
            label = label,
            initialValue = booleanViewData.currentValue,
            leadingIcon = booleanViewData.leadingIcon,
            markdownText = booleanViewData.markdownDocument,
            onValueChange = {
                onBooleanChanged(flow, booleanViewData, it)
            }
        )
    }
}

/**
 * The event is fired before currentValue is written. With a null flow no event is sent, but the
 * view data is still updated.
 */
private fun onBooleanChanged(flow: EventFlow?, booleanViewData: BooleanViewData, isChecked: Boolean) {
    flow?.fireEvent(BooleanValueChangeEvent(isChecked))
    booleanViewData.currentValue = isChecked
}
