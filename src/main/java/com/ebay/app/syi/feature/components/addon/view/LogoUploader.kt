/*
 * Renders a logo picker with a label, then either an empty add-photo field or a 128 dp preview of
 * the chosen logo with a delete icon in its top-end corner. The branch depends on whether the
 * photo path state holds a remote or local path. Both taps are handed to the event flow instead of
 * being handled here, so the view switches only after the code that receives those events updates
 * the photo path state.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.ebay.app.syi.adform.ui.dynamicviews.photo.addPhotoItemField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.viewmodel.LogoUploaderViewData
import com.velderex.uicomponents.theme.ThemeColors
import com.ebay.app.syi.adform.ui.events.AddLogoClicked
import com.ebay.app.syi.adform.ui.events.DeleteLogoClicked

@Composable
fun LogoUploader(
    logoUploaderViewData: LogoUploaderViewData,
    eventFlow: EventFlow
) {
    // The value is read once per composition, and both the preview choice and the image URL below
    // come from this one read.
    val photoPathValue =
        logoUploaderViewData.photoPathState.value
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = logoUploaderViewData.commonViewData.label() ?: "Your logo",
            style = TextStyle.RegularBodyMd()
        )
        Spacer(modifier = Modifier.height(12.dp))

        // A remote path wins over a local one. With remote null and local set, the local file is
        // previewed, and with both null the add field is shown.
        val selectedLogo = photoPathValue.remotePath() ?: photoPathValue.localPath()
        if (selectedLogo == null) {
            addPhotoItemField(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The whole full-width field is the tap target, and this only emits
                        // AddLogoClicked.
                        eventFlow.f(AddLogoClicked)
                    },
                text = logoUploaderViewData.textInside ?: "Add photo",
            )
        } else {
            Box(
                modifier = Modifier
                    .border(
                        1.dp,
                        ThemeColors.palette().border(),
                        RoundedCornerShape(4.dp)
                    ),
            ) {
                GlideImage(
                    imageUrl = selectedLogo,
                    modifier = Modifier.size(128.dp),
                    contentScale = ContentScale.FillWidth,
                )

                // The icon is placed after the image in the Box so it draws on top. Because
                // clickable follows padding, only the icon itself, not its 8 dp margin, responds
                // to taps.
                IconUsingResource(
                    resId = R.drawable.delete_image,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clickable {
                            eventFlow.f(DeleteLogoClicked)
                        },
                )
            }
        }
    }
}
