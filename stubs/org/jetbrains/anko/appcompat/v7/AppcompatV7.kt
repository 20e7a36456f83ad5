// Stand-in for the unserved Anko library (appcompat-v7): tinted image button factory.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.ViewManager
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import org.jetbrains.anko.ankoView

object `$$Anko$Factories$AppcompatV7View` {
    val TINTED_IMAGE_BUTTON: (Context) -> AppCompatImageButton = { AppCompatImageButton(it) }
}

inline fun ViewManager.themedTintedImageButton(theme: Int = 0, init: AppCompatImageButton.() -> Unit = {}): ImageButton =
    ankoView(`$$Anko$Factories$AppcompatV7View`.TINTED_IMAGE_BUTTON, theme, init)
