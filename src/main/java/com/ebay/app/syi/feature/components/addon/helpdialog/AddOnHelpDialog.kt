/*
 * Builds a Compose help dialog for an add-on option, with two entry points that adapt different
 * view data onto one shared dialog. The entry point taking AddOnModalViewData shows the
 * call-to-action layout, and each of its buttons and dismissal writes false to isHelpVisible. The
 * entry point taking AddOnViewData shows only a Close button and forwards closing to its callback.
 * Both pass their addOnHelp into the nullable-HelpViewData overload, which wraps
 * AddOnHelpDialogContent in a Dialog. That content draws the header, an optional GIF or still
 * image, a markdown body and the buttons in one scrolling column.
 */
package com.ebay.app.syi.feature.components.addon.helpdialog

import app.viewdata.addon.AddOnViewData
import app.viewdata.addon.isEligible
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyXs
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldHeadingSm
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import ui.markdown.MarkdownField
import ui.markdown.parseParagraphs
import app.theme.ThemeAccessors
import adform.viewdata.AddOnModalViewData
import adform.viewdata.isAddOnEnabled

/**
 * This function is used to display Help dialog for an addOn option.
 * The call to action selects the addOn, dismissing the dialog deselects it.
 */
@Composable
fun HelpDialog(
    viewData: AddOnModalViewData
) {
    // When this check fails nothing is composed, so no dialog appears even if isHelpVisible is
    // still true.
    if (viewData.isAddOnEnabled()) {
        // Dismissing, "No thanks" and the call to action all hide the help again.
        HelpDialog(
            viewData = viewData.addOnHelp,
            showCallToAction = true,
            helpTitle = "Add for ${viewData.sellingOption?.displayPrice} for ${viewData.sellingOption?.displayOption}",
            hideHelpDialog = {
                viewData.isHelpVisible = false
            },
            onAddClick = {
                viewData.isHelpVisible = false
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
    // A null viewData composes nothing, so callers can pass optional help data without checking it
    // first.
    if (viewData == null) return
    // usePlatformDefaultWidth = false stops the platform from capping the dialog width, so the
    // content's 16 dp horizontal padding sets the side margins instead.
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
    // The path is read as delegated state, so the dialog recomposes when it changes; while it is
    // null, no image is drawn.
    val imagePath by ImageHelper.downloadableImagePath(viewData?.imageLink)
    Surface(modifier = modifier) {
        // The padding is applied outside the scroll, so a long body scrolls inside a fixed 24 dp
        // inset, and each child is spaced 16 dp apart.
        Column(
            modifier = Modifier.padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            viewData?.header?.let { header ->
                Text(text = header, style = TextStyle.BoldHeadingSm())
            }
            // The suffix check is case-sensitive, so "a.gif" goes to GifImage while "a.GIF" goes
            // to GlideImage.
            imagePath?.let { path ->
                if (path.endsWith(".gif")) {
                    // The GIF is drawn in a fixed 240 by 120 dp box with a null content
                    // description.
                    GifImage(
                        path,
                        null,
                        Modifier.size(240.dp, 120.dp)
                    )
                } else {
                    // Still images fill the column width and scale their height to keep the aspect
                    // ratio.
                    GlideImage(
                        source = path.toStringPhotoPath(),
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
            viewData?.body?.let { body ->
                val paragraphs = parseParagraphs(body)

                // The body is parsed into paragraphs on each composition of this block before it
                // is rendered as markdown.
                MarkdownField(
                    markdownDocument = paragraphs,
                )
            }
            // With a call to action there are two full-width 48 dp buttons, add and "No thanks";
            // without one there is a single Close button.
            if (showCallToAction) {
                Button(
                    onClick = onAddClick,
                    modifier = Modifier.height(48.dp).fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeAccessors.getBrandColors().primary,
                        contentColor = ThemeAccessors.textColors.onPrimary
                    )
                ) {
                    // The explicit inverse color overrides the button's onPrimary contentColor for
                    // this label.
                    Text(
                        text = helpTitle,
                        style = TextStyle.BoldBodyXs(),
                        color = ThemeAccessors.contentColors.inverse,
                    )
                }
                // This is the secondary button: an onPrimary fill with a 1 dp primary-colored
                // border, calling the same hideHelpDialog as a dismissal.
                Button(
                    onClick = hideHelpDialog,
                    modifier = Modifier.height(48.dp).fillMaxWidth(),
                    border = BorderStroke(1.dp, ThemeAccessors.getBrandColors().primary),
                    colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.textColors.onPrimary),
                    content = HelpDialogComposables.noThanksLambda
                )
            } else {
                // The single Close button has a fixed 150 by 48 dp size rather than full width, so
                // it sits centered in the column.
                Button(
                    onClick = hideHelpDialog,
                    modifier = Modifier.size(150.dp, 48.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeAccessors.getBrandColors().primary,
                        contentColor = ThemeAccessors.textColors.onPrimary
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
    viewData: AddOnViewData,
    afterButtonClick: () -> Unit
) {
    // Help is composed only for eligible add-ons; otherwise this call draws nothing.
    if (viewData.isEligible()) {
        // Because showCallToAction is false, the default no-op onAddClick is never reached, and
        // afterButtonClick runs both for the Close button and for a dismissal outside the dialog.
        HelpDialog(
            viewData = viewData.addOnHelp,
            showCallToAction = false,
            hideHelpDialog = {
                afterButtonClick()
            },
        )
    }
}
