package app.syi.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import icons.AppIcons
import vectors.editIcon

/**
 * The edit icon drawn into the "imageId" inline placeholder, filling its square.
 */
object StringUtilitiesComposables {
    val textFieldContent: @Composable (String) -> Unit = {
        Image(AppIcons.defaultStyle.editIcon, "", Modifier.fillMaxSize())
    }
}
