/*
 * Draws a clickable card with a rounded, bordered outline. A row splits it into an image panel on
 * the left, taking 40% of the width and clipped to a shape whose right edge curves outward, and a
 * text column on the right, taking 60%. The text column holds the title with a link-type icon, a
 * two-line body and an optional caption. The image argument is sorted by its runtime type into a
 * vector, a drawable resource id or a fallback placeholder, and any tap on the card is passed to
 * onClick.
 */
package ads4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import com.velderex.meteor.organisms.ImageResourceType
import com.velderex.meteor.organisms.LinkType
import app.icons.ChevronRight
import app.icons.ExternalLink
import app.icons.MeteorIcons
import app.icons.PicturePolaroidLandscape
import app.theme.ThemeAccessors
import app.ui.fonts.Caption
import com.velderex.uicomponents.theme.TextDefaults

@Composable
fun AncillaryCard(
    modifier: Modifier = Modifier,
    imageResource: Any,
    title: String,
    body: String,
    linkType: LinkType = LinkType.EXTERNAL,
    caption: String? = null,
    color: Color = SurfaceColors.primarySurface,
    onClick: () -> Unit = {}
) {
    // Image side shape whose right edge bulges out in a curve
    val cardShape = GenericShape { size, _ ->
        moveTo(0f, 0f)
        // The top edge stops at 90% of the width. The curve's control point sits at 110% and half
        // height. With a width of 100, the curve runs from x=90, and its midpoint is 0.25·90 +
        // 0.5·110 + 0.25·90 = 100, so the bulge just reaches the panel's right edge.
        lineTo(size.width * 0.9f, 0f)
        quadraticTo(
            size.width * 1.1f, size.height / 2,
            size.width * 0.9f, size.height
        )
        // Returns along the bottom to the left edge, and close() joins the path back to the
        // origin.
        lineTo(0f, size.height)
        close()
    }

    // There is no else branch, so a new LinkType value needs a branch here before this when will
    // compile.
    val linkTypeIcon = when (linkType) {
        LinkType.EXTERNAL -> MeteorIcons.ExternalLink
        LinkType.INTERNAL -> MeteorIcons.ChevronRight
    }

    // An Int is treated as a drawable resource id for painterResource. Any other type, such as a
    // String or URL, falls back to the placeholder icon.
    val resourceType = when (imageResource) {
        is ImageVector -> ImageResourceType.SVG
        is Int -> ImageResourceType.PNG
        else -> ImageResourceType.UNKNOWN
    }

    // IntrinsicSize.Min sizes the card to its content, so the image panel's fillMaxHeight matches
    // the text column's height. Clipping comes before clickable, so the touch area and ripple stay
    // inside the rounded corners.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .border(
                width = 1.dp, // The border width
                color = DividerColors.divider(),
                shape = RoundedCornerShape(8.dp) // Use the same shape for the border
            )
            .background(SurfaceColors.cardSurface()) // Background follows the clipped shape
    ) {
        // The 0.4 and 0.6 weights split the width left over after the 8dp gap between the panel
        // and the text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Image Box
            Box(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxHeight()
                    .clip(cardShape)
                    .border(
                        width = 1.dp,
                        color = DividerColors.divider(),
                        shape = cardShape
                    )
                    .background(color = color),
                contentAlignment = Alignment.Center
            ) {
                // Each branch casts to the type that the matching is-check above tested, so the
                // cast fits the value it receives.
                when (resourceType) {
                    ImageResourceType.SVG -> {
                        Image(
                            imageVector = imageResource as ImageVector,
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(0.8f),
                            contentScale = ContentScale.Fit
                        )
                    }
                    ImageResourceType.PNG -> {
                        Image(
                            painter = painterResource(imageResource as Int),
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(0.8f),
                            contentScale = ContentScale.Fit
                        )
                    }
                    // The placeholder is drawn at 40% of the panel instead of 80%, so it reads as
                    // a small icon and not as content.
                    ImageResourceType.UNKNOWN -> {
                        Image(
                            imageVector = MeteorIcons.PicturePolaroidLandscape,
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(0.4f),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }

            // There is no start padding; the gap from the image comes from the outer Row's 8dp
            // spacing.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp, end = 20.dp, bottom = 16.dp)
                    .weight(0.6f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title is kept to one ellipsized line, so the link icon stays on the same
                    // row right after it.
                    Text(
                        text = title,
                        style = TextDefaults.titleStyle(),
                        color = ThemeAccessors.contentColors.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The link icon is fixed at 11dp, whatever the title's text size.
                    Image(
                        imageVector = linkTypeIcon,
                        contentDescription = "",
                        modifier = Modifier.size(11.dp)
                    )
                }

                // The body is capped at two lines, which helps keep the card's intrinsic height
                // bounded.
                Text(
                    text = body,
                    style = TextDefaults.bodyStyle(),
                    color = ThemeAccessors.contentColors.primary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                // A null or empty caption skips both the spacer and the text. The isNullOrEmpty
                // check also smart-casts caption to a non-null String for Text.
                if (!caption.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = caption,
                        style = Caption,
                        color = ThemeAccessors.contentColors.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
