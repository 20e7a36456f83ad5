package markdown.compose

import a1.b2_2
import a1.r_2
import a1.s_2
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

@Composable
fun MarkdownText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    val uriHandler = LocalUriHandler.current

    // Holds the latest layout from onTextLayout. Taps that arrive before the first layout do
    // nothing.
    val layoutState: MutableState<b2_2?> = remember { mutableStateOf(null) }
    // Keyed on text and uriHandler, so a tap never reads annotations from stale text.
    val handler = remember(text, uriHandler) {
        PointerInputEventHandler {
            detectTapGestures(
                onTap = { offset ->
                    // Opens the "url" annotation under the tapped character, if any
                    layoutState.value?.let { layout ->
                        val position = layout.x(offset.u())
                        // A zero-length range at the tapped offset finds annotations covering that
                        // character. Only the first one is checked.
                        text.i(position, position)
                            .firstOrNull()
                            ?.takeIf { it.i() == "url" }
                            ?.let { uriHandler.openUri(it.g() as String) }
                    }
                }
            )
        }
    }

    BasicText(
        text = text,
        modifier = modifier.pointerInput(Unit, handler),
        style = style,
        onTextLayout = { updateTextLayout(layoutState, it) },
        inlineContent = mapOf(
            "imageUrl" to InlineTextContent(
                r_2(
                    style.l(),
                    style.l(),
                    s_2.a.b()
                ),
                MarkdownComposables.imageLambda
            ),
        )
    )
}

private fun updateTextLayout(
    layoutState: MutableState<b2_2?>,
    b2: b2_2
) {
    layoutState.value = b2
}
