/*
 * Builds a bottom-sheet menu for choosing where a photo comes from. A reusable full-width row
 * pairs an icon with text, and the sheet stacks three of these rows on the theme background, with
 * a divider below the first. The caller owns the ModalBottomSheetState and supplies the camera and
 * library callbacks. Each callback runs synchronously, and only then is the sheet's hide animation
 * launched in a coroutine.
 */
package com.velderex.uicomponents.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.velderex.uicomponents.R

import kotlinx.coroutines.launch

import theme.AppColors
import theme.AppTypography

@Composable
fun LeftIconRightTextRow(imagePainter: Painter, text: String, onClick: (() -> Unit)? = null) {
    // Because clickable comes before fillMaxWidth and padding, the touch target is the whole
    // full-width row, including its 16dp padding. With a null onClick, the row still shows click
    // feedback but does nothing.
    Row(modifier = Modifier.clickable {
        onClick?.invoke()
    }.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = imagePainter, contentDescription = "")
        // Inside a Row, only the 8dp width matters; it sets the gap between the icon and the text.
        Spacer(modifier = Modifier.height(8.dp).width(8.dp))
        Text(text = text, style = AppTypography.body1)
    }
}

/**
 * Sheet offering a close row, a camera row and a library row; every row hides the sheet when clicked.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhotoSelectorBottomSheet(bottomSheetState: ModalBottomSheetState,
                             onCameraSelected: () -> Unit,
                             onGallerySelected: () -> Unit,
                             title: String = stringResource(R.string.add_photos),
                             cameraText: String = stringResource(R.string.camera_text),
                             libraryText: String = stringResource(R.string.library_text)) {
    // hide() suspends, so the plain click lambdas need a scope; this one survives recomposition
    // and is cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.background(AppColors.palette().background)) {
        // The title row doubles as the close control and notifies the caller of nothing.
        LeftIconRightTextRow(
            imagePainter = painterResource(R.drawable.ic_close_small),
            text = title,
            onClick = {
                scope.launch {
                    bottomSheetState.hide()
                }
            }
        )
        Divider()
        // onCameraSelected fires before hiding starts, so it runs even if the hide animation is
        // later cancelled.
        LeftIconRightTextRow(
            imagePainter = painterResource(R.drawable.ic_photos_camera),
            text = cameraText,
            onClick = {
                onCameraSelected()
                scope.launch {
                    bottomSheetState.hide()
                }
            }
        )
        LeftIconRightTextRow(
            imagePainter = painterResource(R.drawable.ic_photos_folder),
            text = libraryText,
            onClick = {
                onGallerySelected()
                scope.launch {
                    bottomSheetState.hide()
                }
            }
        )
    }
}
