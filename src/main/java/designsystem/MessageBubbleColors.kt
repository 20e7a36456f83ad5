/*
 * Colour tokens for chat bubbles, written as composable extension properties on four empty marker
 * objects. Each getter passes a light and a dark ARGB value to pick, so the pair for a token sits
 * on one line.
 */
package designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colour tokens of the chat bubbles: the user's own messages and the other side's. */
object OwnMessageBubble
object OtherMessageBubble
object OwnMessageContent
object OtherMessageContent

/**
 * Reads isSystemInDarkTheme on every call, so a colour switches when the system setting changes.
 * Each Long is a full ARGB value with alpha in the top byte, here always FF for opaque.
 */
@Composable
private fun pick(light: Long, dark: Long): Color = Color(if (isSystemInDarkTheme()) dark else light)

val OwnMessageBubble.backgroundColor: Color @Composable get() = pick(0xFF573D56, 0xFF7A5A79)
val OtherMessageBubble.backgroundColor: Color @Composable get() = pick(0xFFF1EEE9, 0xFF2A2826)
val OwnMessageContent.textColor: Color @Composable get() = pick(0xFFFFFFFF, 0xFFFFFFFF)
val OtherMessageContent.textColor: Color @Composable get() = pick(0xFF121212, 0xFFE2DED8)
val OwnMessageContent.linkColor: Color @Composable get() = pick(0xFFFFFFFF, 0xFFFFFFFF)
val OtherMessageContent.linkColor: Color @Composable get() = pick(0xFF3C6ED7, 0xFF8FB0F0)
