// Stand-in for the unserved Stream Chat SDK (compose theme): colours, shapes, type, message themes, attachment
// factories and reaction icons, handed down through composition locals.
package io.getstream.chat.android.compose.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.getstream.chat.android.compose.ui.attachments.AttachmentFactory
import io.getstream.chat.android.compose.ui.attachments.StreamAttachmentFactories
import io.getstream.chat.android.compose.ui.util.ReactionIconFactory
import io.getstream.chat.android.ui.common.permissions.VisualMediaType

data class StreamColors(
    val textHighEmphasis: Color,
    val textLowEmphasis: Color,
    val disabled: Color,
    val borders: Color,
    val inputBackground: Color,
    val appBackground: Color,
    val barsBackground: Color,
    val linkBackground: Color,
    val overlay: Color,
    val primaryAccent: Color,
    val errorAccent: Color,
    val highlight: Color,
    val ownMessagesBackground: Color,
    val otherMessagesBackground: Color,
    val ownMessageText: Color,
    val otherMessageText: Color,
) {
    companion object {
        @Composable
        fun defaultColors(): StreamColors = StreamColors(
            textHighEmphasis = Color(0xFF000000), textLowEmphasis = Color(0xFF72767E), disabled = Color(0xFFB4B7BB),
            borders = Color(0xFFDBDDE1), inputBackground = Color(0xFFFFFFFF), appBackground = Color(0xFFF7F7F8),
            barsBackground = Color(0xFFFFFFFF), linkBackground = Color(0xFFE9F2FF), overlay = Color(0x80000000),
            primaryAccent = Color(0xFF005FFF), errorAccent = Color(0xFFFF3742), highlight = Color(0xFFFBF4DD),
            ownMessagesBackground = Color(0xFFDBDDE1), otherMessagesBackground = Color(0xFFFFFFFF),
            ownMessageText = Color(0xFF000000), otherMessageText = Color(0xFF000000),
        )

        @Composable
        fun defaultDarkColors(): StreamColors = StreamColors(
            textHighEmphasis = Color(0xFFFFFFFF), textLowEmphasis = Color(0xFF72767E), disabled = Color(0xFF4C525C),
            borders = Color(0xFF1C1E22), inputBackground = Color(0xFF13151B), appBackground = Color(0xFF000000),
            barsBackground = Color(0xFF121416), linkBackground = Color(0xFF00193D), overlay = Color(0x80000000),
            primaryAccent = Color(0xFF337EFF), errorAccent = Color(0xFFFF3742), highlight = Color(0xFF302D22),
            ownMessagesBackground = Color(0xFF4C525C), otherMessagesBackground = Color(0xFF17191C),
            ownMessageText = Color(0xFFFFFFFF), otherMessageText = Color(0xFFFFFFFF),
        )
    }
}

data class StreamShapes(
    val avatar: Shape,
    val myMessageBubble: Shape,
    val otherMessageBubble: Shape,
    val inputField: Shape,
    val attachment: Shape,
    val bottomSheet: Shape,
) {
    companion object {
        fun defaultShapes(): StreamShapes = StreamShapes(
            avatar = CircleShape,
            myMessageBubble = RoundedCornerShape(16.dp, 16.dp, 0.dp, 16.dp),
            otherMessageBubble = RoundedCornerShape(16.dp, 16.dp, 16.dp, 0.dp),
            inputField = RoundedCornerShape(24.dp),
            attachment = RoundedCornerShape(16.dp),
            bottomSheet = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        )
    }
}

data class StreamTypography(
    val title1: TextStyle,
    val title3: TextStyle,
    val title3Bold: TextStyle,
    val body: TextStyle,
    val bodyItalic: TextStyle,
    val bodyBold: TextStyle,
    val footnote: TextStyle,
    val footnoteItalic: TextStyle,
    val footnoteBold: TextStyle,
    val captionBold: TextStyle,
) {
    companion object {
        fun defaultTypography(): StreamTypography = StreamTypography(
            title1 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.W500),
            title3 = TextStyle(fontSize = 18.sp),
            title3Bold = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.W500),
            body = TextStyle(fontSize = 14.sp),
            bodyItalic = TextStyle(fontSize = 14.sp, fontStyle = FontStyle.Italic),
            bodyBold = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500),
            footnote = TextStyle(fontSize = 12.sp),
            footnoteItalic = TextStyle(fontSize = 12.sp, fontStyle = FontStyle.Italic),
            footnoteBold = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W500),
            captionBold = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.W700),
        )
    }
}

data class MessageTheme(
    val textStyle: TextStyle,
    val backgroundColor: Color,
    val linkStyle: TextStyle,
) {
    companion object {
        @Composable
        fun defaultOwnTheme(
            isInDarkMode: Boolean = isSystemInDarkTheme(),
            typography: StreamTypography = StreamTypography.defaultTypography(),
            colors: StreamColors = if (isInDarkMode) StreamColors.defaultDarkColors() else StreamColors.defaultColors(),
        ): MessageTheme = MessageTheme(
            textStyle = typography.body.copy(color = colors.ownMessageText),
            backgroundColor = colors.ownMessagesBackground,
            linkStyle = typography.body.copy(color = colors.primaryAccent, textDecoration = TextDecoration.Underline),
        )

        @Composable
        fun defaultOtherTheme(
            isInDarkMode: Boolean = isSystemInDarkTheme(),
            typography: StreamTypography = StreamTypography.defaultTypography(),
            colors: StreamColors = if (isInDarkMode) StreamColors.defaultDarkColors() else StreamColors.defaultColors(),
        ): MessageTheme = MessageTheme(
            textStyle = typography.body.copy(color = colors.otherMessageText),
            backgroundColor = colors.otherMessagesBackground,
            linkStyle = typography.body.copy(color = colors.primaryAccent, textDecoration = TextDecoration.Underline),
        )
    }
}

/** How the system media picker is set up when [ChatTheme] uses it. */
data class SystemAttachmentsPickerConfig(
    val visualMediaAllowed: Boolean = true,
    val visualMediaAllowMultiple: Boolean = false,
    val visualMediaType: VisualMediaType = VisualMediaType.IMAGE_AND_VIDEO,
    val filesAllowed: Boolean = true,
    val captureImageAllowed: Boolean = true,
    val captureVideoAllowed: Boolean = true,
    val pollAllowed: Boolean = true,
)

/**
 * Every local here has a default value or a null that the ChatTheme getters replace, so code that
 * reads ChatTheme outside any ChatTheme call gets light-mode defaults. The SDK's theme locals
 * throw an error in that case instead.
 */
private val LocalColors = staticCompositionLocalOf<StreamColors?> { null }
private val LocalShapes = staticCompositionLocalOf { StreamShapes.defaultShapes() }
private val LocalTypography = staticCompositionLocalOf { StreamTypography.defaultTypography() }
private val LocalAttachmentFactories = staticCompositionLocalOf<List<AttachmentFactory>?> { null }
private val LocalReactionIconFactory = staticCompositionLocalOf { ReactionIconFactory.defaultFactory() }
private val LocalOwnMessageTheme = staticCompositionLocalOf<MessageTheme?> { null }
private val LocalOtherMessageTheme = staticCompositionLocalOf<MessageTheme?> { null }
private val LocalPickerConfig = staticCompositionLocalOf { SystemAttachmentsPickerConfig() }
private val LocalUseSystemPicker = staticCompositionLocalOf { true }
private val LocalDarkMode = staticCompositionLocalOf { false }

@Composable
fun ChatTheme(
    isInDarkMode: Boolean = isSystemInDarkTheme(),
    colors: StreamColors = if (isInDarkMode) StreamColors.defaultDarkColors() else StreamColors.defaultColors(),
    shapes: StreamShapes = StreamShapes.defaultShapes(),
    typography: StreamTypography = StreamTypography.defaultTypography(),
    useDefaultSystemMediaPicker: Boolean = false,
    systemAttachmentsPickerConfig: SystemAttachmentsPickerConfig = SystemAttachmentsPickerConfig(),
    attachmentFactories: List<AttachmentFactory> = StreamAttachmentFactories.defaultFactories(),
    reactionIconFactory: ReactionIconFactory = ReactionIconFactory.defaultFactory(),
    ownMessageTheme: MessageTheme = MessageTheme.defaultOwnTheme(isInDarkMode = isInDarkMode, typography = typography, colors = colors),
    otherMessageTheme: MessageTheme = MessageTheme.defaultOtherTheme(isInDarkMode = isInDarkMode, typography = typography, colors = colors),
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalShapes provides shapes,
        LocalTypography provides typography,
        LocalAttachmentFactories provides attachmentFactories,
        LocalReactionIconFactory provides reactionIconFactory,
        LocalOwnMessageTheme provides ownMessageTheme,
        LocalOtherMessageTheme provides otherMessageTheme,
        LocalPickerConfig provides systemAttachmentsPickerConfig,
        LocalUseSystemPicker provides useDefaultSystemMediaPicker,
        LocalDarkMode provides isInDarkMode,
    ) { content() }
}

object ChatTheme {
    val colors: StreamColors @Composable get() = LocalColors.current ?: StreamColors.defaultColors()
    val shapes: StreamShapes @Composable get() = LocalShapes.current
    val typography: StreamTypography @Composable get() = LocalTypography.current
    val attachmentFactories: List<AttachmentFactory> @Composable get() = LocalAttachmentFactories.current ?: StreamAttachmentFactories.defaultFactories()
    val reactionIconFactory: ReactionIconFactory @Composable get() = LocalReactionIconFactory.current
    val ownMessageTheme: MessageTheme @Composable get() = LocalOwnMessageTheme.current ?: MessageTheme.defaultOwnTheme(colors = colors)
    val otherMessageTheme: MessageTheme @Composable get() = LocalOtherMessageTheme.current ?: MessageTheme.defaultOtherTheme(colors = colors)
    val systemAttachmentsPickerConfig: SystemAttachmentsPickerConfig @Composable get() = LocalPickerConfig.current
    val useDefaultSystemMediaPicker: Boolean @Composable get() = LocalUseSystemPicker.current
    val isInDarkMode: Boolean @Composable get() = LocalDarkMode.current
}
