/*
 * A closed set of image outcomes: Empty for no image, and Vector with an ImageVector and a flag
 * that may be null.
 */
package app.result2

import androidx.compose.ui.graphics.vector.ImageVector

sealed class ImageResult {

    class Empty : ImageResult() {
        fun getText(): String {
            throw NullPointerException()
        }
    }

    data class Vector(
        val imageVector: ImageVector,
        val isPositive: Boolean?
    ) : ImageResult()
}
