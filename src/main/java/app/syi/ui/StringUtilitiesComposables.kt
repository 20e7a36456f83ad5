/*
 * Supplies the pencil icon drawn inside the "imageId" inline text placeholder, filling its box,
 * with an empty content description.
 */
package app.syi.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.icons.MeteorIcons
import app.icons.Pencil

object StringUtilitiesComposables {
    val textFieldContent: @Composable (String) -> Unit = {
        Image(MeteorIcons.Pencil, "", Modifier.fillMaxSize())
    }
}
