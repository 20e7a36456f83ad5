// Stand-in for the unserved Anko library (sdk view factories): the per-class factories the DSL functions use.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

object `$$Anko$Factories$Sdk19View` {
    val VIEW: (Context) -> View = { View(it) }
    val TEXT_VIEW: (Context) -> TextView = { TextView(it) }
    val IMAGE_VIEW: (Context) -> ImageView = { ImageView(it) }
    val EDIT_TEXT: (Context) -> EditText = { EditText(it) }
    val PROGRESS_BAR: (Context) -> ProgressBar = { ProgressBar(it) }
}
