package com.ebay.app.syi.feature.components.addon.helpdialog

import addon.FeatureViewData
import addon.isEligible
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.ebay.app.syi.common.ui.GifImage
import common.boldBodyXsStyle
import common.boldHeadingSmStyle
import common.text
import ui.markdown.MarkdownField
import markdown.parseParagraphs
import theme.brandColors
import theme.contentColors
import viewdata.AddOnViewData
import viewdata.isAddOnEnabled

/**
 * This function is used to display Help dialog for an addOn option.
 * The call to action selects the addOn, dismissing the dialog deselects it.
 */
@Composable
fun HelpDialog(
    viewData: AddOnViewData
) {
    // The dialog is shown only for an enabled add-on.
    if (viewData.isAddOnEnabled()) {
        // Dismissing and "No thanks" both deselect the add-on, and the call to action selects it.
        // Both paths call toggleAdded(false).
        HelpDialog(
            viewData = viewData.getAddOnHelp(),
            showCallToAction = true,
            helpTitle = "Add for ${viewData.getSellingOption()?.getDisplayPrice()} for ${viewData.getSellingOption()?.getDisplayOption()}",
            hideHelpDialog = {
                viewData.setSelected(false)
                viewData.getViewData().toggleAdded(false)
            },
            onAddClick = {
                viewData.setSelected(true)
                viewData.getViewData().toggleAdded(false)
            },
        )
    }
}

/**
 * Shows [viewData] in a dialog; nothing is shown when it is null.
 */
@Composable
fun HelpDialog(
    viewData: HelpViewData? = null,
    showCallToAction: Boolean = false,
    helpTitle: String = "",
    hideHelpDialog: () -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    // With no help data nothing is composed, so hideHelpDialog never runs.
    if (viewData == null) return
    // Turning off the platform default width lets the dialog span the screen. The 16 dp horizontal
    // padding below keeps it off the edges.
    Dialog(
        onDismissRequest = hideHelpDialog,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        AddOnHelpDialogContent(
            viewData = viewData,
            modifier = Modifier.padding(horizontal = 16.dp),
            showCallToAction = showCallToAction,
            helpTitle = helpTitle,
            hideHelpDialog = hideHelpDialog,
            onAddClick = onAddClick,
        )
    }
}

/**
 * Content of the help dialog: header, image, markdown body and the buttons.
 */
@Composable
fun AddOnHelpDialogContent(
    viewData: HelpViewData? = null,
    modifier: Modifier = Modifier,
    showCallToAction: Boolean = false,
    helpTitle: String = "",
    hideHelpDialog: () -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    // Read through a property delegate, so the content recomposes when the path changes. While it
    // is null, no image is shown.
    val imagePath by ImageHelper.instance.downloadableImagePath(viewData?.getImageLink())
    Surface(modifier = modifier) {
        // Scrollable so a long markdown body still fits. Children sit 16 dp apart.
        Column(
            modifier = Modifier.padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            viewData?.getHeader()?.let { header ->
                text(text = header, style = TextStyle.boldHeadingSmStyle)
            }
            imagePath?.let { path ->
                if (path.endsWith(".gif")) {
                    GifImage(
                        path,
                        null,
                        Modifier.size(240.dp, 120.dp)
                    )
                } else {
                    GlideImage(
                        model = path.toStringPhotoPath(),
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
            viewData?.getBody()?.let { body ->
                val paragraphs = parseParagraphs(body)

                MarkdownField(
                    paragraphs = paragraphs,
                )
            }
            if (showCallToAction) {
                Button(
                    onClick = onAddClick,
                    modifier = Modifier.height(48.dp).fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = brandColors.primary,
                        contentColor = brandColors.onPrimary
                    )
                ) {
                    text(
                        text = helpTitle,
                        style = TextStyle.boldBodyXsStyle,
                        textColor = contentColors.inverse,
                    )
                }
                // "No thanks" runs the same callback as tapping outside or pressing back, so both
                // count as declining.
                Button(
                    onClick = hideHelpDialog,
                    modifier = Modifier.height(48.dp).fillMaxWidth(),
                    border = BorderStroke(1.dp, brandColors.primary),
                    colors = ButtonDefaults.buttonColors(backgroundColor = brandColors.onPrimary),
                    content = HelpDialogComposables.noThanksLambda
                )
            } else {
                // Without a call to action there is only this close button, and it runs the same
                // callback as a dismiss.
                Button(
                    onClick = hideHelpDialog,
                    modifier = Modifier.size(150.dp, 48.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = brandColors.primary,
                        contentColor = brandColors.onPrimary
                    ),
                    content = HelpDialogComposables.closeLambda
                )
            }
        }
    }
}

/**
 * Displays the help dialog without call to action; [afterButtonClick] runs when the dialog is closed or dismissed.
 */
@Composable
fun HelpDialog(
    viewData: FeatureViewData,
    afterButtonClick: () -> Unit
) {
    // Ineligible features show nothing. afterButtonClick runs for both the close button and a
    // dismiss.
    if (viewData.isEligible()) {
        HelpDialog(
            viewData = viewData.getAddOnHelp(),
            showCallToAction = false,
            hideHelpDialog = {
                afterButtonClick()
            },
        )
    }
}
