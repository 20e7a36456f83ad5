/*
 * Shows the logo picker for an add-on form: a label, then either an empty add-photo field or a
 * 128dp preview of the current logo with a delete icon laid over it. The choice depends on the
 * PhotoPath held in the view data's photo path state. Taps do not change that state here; they
 * only fire events through the shared EventFlow, so the view switches between the two branches
 * only when the state is updated.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import adform.ui.common.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.photo.AddPhotoItemField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.viewmodel.LogoUploaderViewData
import com.ebay.app.syi.adform.viewmodel.PhotoPath

import app.theme.ThemeAccessors

import addon.events.AddOnDismissEvent
import addon.events.AddOnShowEvent

@Composable
fun LogoUploader(logoUploaderViewData: LogoUploaderViewData, eventFlow: EventFlow) {
    // The state value must be a PhotoPath; any other type makes the unchecked `as` cast throw
    // during composition.
    val pPath = (logoUploaderViewData.photoPathState.value as PhotoPath)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // With no label in the common view data, a fixed fallback text is shown.
        Text(
            text = logoUploaderViewData.viewData.label ?: "Your logo",
            style = TextStyle.RegularBodyMd()
        )

        Spacer(modifier = Modifier.height(12.dp))

        // A local path takes precedence over the remote one, so a newly picked image is previewed
        // even when a remote path is also set.
        val imagePath = pPath.localPath ?: pPath.remotePath

        // Neither path set means there is no logo yet, so the tappable add field is shown instead
        // of a preview.
        if (imagePath == null) {
            AddPhotoItemField(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        emitAddLogo(eventFlow)
                    },
                label = logoUploaderViewData.textInside ?: "Add photo"
            )
        } else {
            // The Box draws a 1dp rounded border around the preview and lets the delete icon be
            // stacked on top of the image.
            Box(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = ThemeAccessors.iconColors.border,
                        shape = RoundedCornerShape(4.dp)
                    )
            ) {
                GlideImage(
                    source = imagePath,
                    modifier = Modifier
                        .size(128.dp),
                    contentScale = ContentScale.Fit
                )
                // Aligned to the top-end corner inside the Box, the icon overlays the image rather
                // than sitting beside it.
                IconUsingResource(
                    resourceId = R.drawable.delete_image,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clickable {
                            emitDeleteLogo(eventFlow)
                        }
                )
            }
        }
    }
}

/**
 * Only fires an event; the photo path state is left untouched, so the preview does not change from
 * this call alone.
 */
private fun emitAddLogo(eventFlow: EventFlow) {
    eventFlow.fireEvent(AddOnDismissEvent)
}

/**
 * Like the add handler, this emits an event and leaves the photo path state unchanged.
 */
private fun emitDeleteLogo(eventFlow: EventFlow) {
    eventFlow.fireEvent(AddOnShowEvent)
}
