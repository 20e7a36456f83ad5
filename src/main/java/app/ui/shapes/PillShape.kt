package app.ui.shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** Fully rounded ends, for pill buttons and chips. */
fun pillShape(): Shape = RoundedCornerShape(percent = 50)
