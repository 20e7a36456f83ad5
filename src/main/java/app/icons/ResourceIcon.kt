/*
 * Loads a vector drawable resource by id as an ImageVector during composition.
 */
package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

@Composable
fun resourceToImageVector(id: Int): ImageVector =
    ImageVector.vectorResource(id = id)
