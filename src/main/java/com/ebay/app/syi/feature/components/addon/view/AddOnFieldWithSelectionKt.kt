/*
 * Renders one add-on as an outlined card with a title, a subtitle, a status area chosen by bundle
 * and purchase state, and any nested fields. One alpha value is shared by the title and the
 * subtitle. The same event flow is passed to the title, the purchasable status and the nested
 * fields, so their events all go through one stream.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.ebay.app.syi.feature.common.model.FeatureStatus
import addon.events.AddOnShowEvent
import app.theme.ThemeAccessors
import adform.ui.common.RegularCaptionMd
import adform.ui.common.Text as text
import app.viewdata.addon.AddOnViewData

@Composable
fun AddOnFieldWithSelection(
    addOnViewData: AddOnViewData,
    eventFlow: EventFlow,
    modifier: Modifier = Modifier,
) {
    // Returning before any layout or observer registration means an unknown-status add-on leaves
    // neither an empty card nor a listener behind.
    if (addOnViewData.isUnknownStatus()) return

    // Bundle-only and disabled add-ons are shown dimmed
    val alpha = if (addOnViewData.isBundleOnly || addOnViewData.status == FeatureStatus.DISABLED) {
        0.5f
    } else {
        1f
    }
    // Keyed on Unit, so the observer is registered only on first composition; later changes to
    // addOnViewData do not re-register it, and the lambda keeps the instance captured then.
    LaunchedEffect(Unit) {
        eventFlow.registerObserver {
            // Only the event type is checked, so every AddOnShowEvent triggers clearPhoto for this
            // add-on.
            if (it is AddOnShowEvent) {
                LogoUploadHelper.clearPhoto(addOnViewData)
            }
        }
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, ThemeAccessors.iconColors.outline()),
        elevation = 0.dp
    ) {
        Column(
            modifier = androidx.compose.ui.Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AddonTitle(alpha, addOnViewData, eventFlow)

            Spacer(Modifier.height(8.dp))

            text(
                text = addOnViewData.subtitle,
                modifier = androidx.compose.ui.Modifier.alpha(alpha),
                style = TextStyle.RegularCaptionMd,
            )

            Spacer(Modifier.height(8.dp))

            // Animates between layouts when includedByBundle() switches between null and non-null;
            // the branch receives that boolean as isBundled.
            Crossfade(
                targetState = addOnViewData.includedByBundle() != null,
                label = "",
            ) { isBundled ->
                val disableStr = addOnViewData.disableStr
                // Branch order decides priority: a non-null disableStr wins unless the add-on is
                // bundled, bundling beats any status, and PURCHASED is checked before DISABLED.
                // For example, a bundled DISABLED add-on shows IncludedInBundleStatus.
                when {
                    !isBundled && disableStr != null -> DisableStatus(
                        disableStr
                    )
                    isBundled -> IncludedInBundleStatus(addOnViewData)
                    addOnViewData.status == FeatureStatus.PURCHASED -> PurchasedStatus(
                        addOnViewData
                    )
                    // A missing statusText becomes an empty string rather than skipping the
                    // status.
                    addOnViewData.status == FeatureStatus.DISABLED -> DisableStatus(
                        addOnViewData.statusText ?: ""
                    )
                    else -> PurchasableStatus(addOnViewData, eventFlow)
                }
            }
            AddOnExtraView(addOnViewData, eventFlow)
        }
    }
}

@Composable
private fun ComponentDivider() {
    Spacer(Modifier.height(12.dp))
    Divider(
        modifier = androidx.compose.ui.Modifier.padding(vertical = 8.dp),
        color = ThemeAccessors.iconColors.outline(),
        thickness = 1.dp,
    )
    Spacer(Modifier.height(12.dp))
}

@Composable
private fun AddOnExtraView(
    addOnViewData: AddOnViewData,
    eventFlow: EventFlow
) {
    // Null nested fields draw nothing, not even the divider.
    val nestedFields = addOnViewData.nestedFields ?: return

    // Bundle-only add-ons never show nested fields, and the divider appears only when at least one
    // field follows it.
    if (!addOnViewData.isBundleOnly && nestedFields.isNotEmpty()) {
        ComponentDivider()
        nestedFields.forEachIndexed { index, viewData ->
            if (index != 0) {
                Spacer(modifier = androidx.compose.ui.Modifier.height(16.dp))
            }
            viewData.renderEvent(eventFlow)
        }
    }
}
