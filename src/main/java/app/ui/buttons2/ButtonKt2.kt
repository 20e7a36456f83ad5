/*
 * Draws a pill-shaped material button styled by a ButtonColors and a ButtonSizes. It shows either
 * an optional leading icon with unwrapped text or, while loading, a progress spinner. The text
 * reports its measured height into remembered state, and that height sizes the icon and spinner on
 * the next composition. Loading blocks clicks but keeps the enabled background, and buttonSize
 * supplies the minimum touch target.
 */
package app.ui.buttons2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Button(
  onClick: () -> Unit,
  text: String?,
  colors: ButtonColors,
  modifier: Modifier = Modifier,
  leadingIcon: ImageVector? = null,
  trailingIcon: ImageVector? = null,
  enabled: Boolean = true,
  fullWidth: Boolean = false,
  loading: Boolean = false,
  textOverflow: Int = Int.MAX_VALUE,
  buttonSize: ButtonSizes
) {
  // Any non-null trailing icon throws IllegalArgumentException during composition, so callers must
  // leave it null.
  if (trailingIcon != null) {
    throw IllegalArgumentException("Trailing icon is not implemented")
  }
  // Without fullWidth the button takes its content's maximum intrinsic width, so it is only as
  // wide as the icon and text need.
  val sizingModifier = if (fullWidth) {
    Modifier.fillMaxWidth()
  } else {
    Modifier.width(IntrinsicSize.Max)
  }

  val shape = CircleShape

  val buttonBorderColor = BorderStroke(
    width = 1.dp,
    color = colors.border
  )

  // While loading, the material button is disabled, so its disabled background is set to the
  // enabled colour and the button keeps looking active.
  val buttonBackgroundColors = ButtonDefaults.buttonColors(
    backgroundColor = colors.backgroundEnabled,
    disabledBackgroundColor = if (loading) colors.backgroundEnabled else colors.backgroundDisabled
  )

  CompositionLocalProvider(
      LocalRippleConfiguration provides defaultRippleConfig,
      // The material Button would keep its own fixed 48.dp; the size below is applied instead.
      LocalMinimumInteractiveComponentEnforcement provides false,
      LocalMinimumInteractiveComponentSize provides buttonSize.minimumInteractiveSize
  ) {
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modifier.then(sizingModifier).minimumInteractiveComponentSize(),
        enabled = enabled && !loading,
        shape = shape,
        border = buttonBorderColor,
        colors = buttonBackgroundColors,
        contentPadding = buttonSize.contentPadding
    ) {
      // Height of the text, used to size the leading icon and the progress indicator.
      var sizePx by remember { mutableStateOf(24.dp) }
      val density = LocalDensity.current
      // Remembered per density so the same callback is reused; it converts the text's pixel height
      // to dp and writes sizePx, which recomposes the row.
      val onGloballyPositionedModifier = remember(density) {
        { coordinates: LayoutCoordinates ->
          sizePx = with(density) { coordinates.size.height.toDp() }
        }
      }
      // A null text still composes an empty Text, which reports a height and gets an empty test
      // tag.
      val resolvedText = text ?: ""
      val arrangement = Arrangement.Center
      Row(horizontalArrangement = arrangement, verticalAlignment = Alignment.CenterVertically) {
        if (!loading) {
          val padding = 8.dp
          if (leadingIcon != null) {
            Image(
                imageVector = leadingIcon,
                contentDescription = "leadingIcon",
                modifier = Modifier.height(sizePx - padding),
                colorFilter = ColorFilter.tint(colors.iconTint)
            )
            Spacer(modifier = Modifier.width(padding))
          }

          Text(
              text = resolvedText,
              modifier = Modifier
                  .onGloballyPositioned(onGloballyPositionedModifier)
                  .testTag(resolvedText),
              style = buttonSize.textStyle()
                  .copy(color = colors.text),
              overflow = TextOverflow.Ellipsis,
              maxLines = textOverflow,
              softWrap = false
          )

        } else {
          // While loading the text is not composed, so the spinner keeps the last measured text
          // height, or the 24.dp starting value if the button was loading from its first
          // composition.
          CircularProgressIndicator(
              modifier = Modifier.size(sizePx),
              color = CopyColors.getDefaultCopyDisabledColor(),
              strokeWidth = 1.8.dp,
              strokeCap = StrokeCap.Round
          )
        }
      }
    }
  }
}

/**
 * Shared by every Button, so ripples are black whatever colours are passed in.
 */
@OptIn(ExperimentalMaterialApi::class)
private val defaultRippleConfig = RippleConfiguration(
  color = Color.Black
)
