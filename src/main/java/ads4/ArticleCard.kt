/*
 * Draws a tappable article card in Compose. The card is a column with a fixed aspect ratio. The
 * top holds a cover image loaded by Coil, with a curved band in the surface colour laid over its
 * lower edge. Below it is a text block: an uppercased type label, an optional star rating, a
 * three-line title that ends in an inline icon, and a two-line summary. The card width comes from
 * the current screen width and every height follows from aspect ratios or fixed line counts, so
 * cards on one screen share the same size.
 */
package ads4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.ScrimTokens
import app.ui.colors.DefaultCopyColor
import app.ui.colors.DefaultCopySecondaryColor
import coil.compose.SubcomposeAsyncImage
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import app.ui.fonts.Caption
import app.icons.MeteorIcons
import app.icons.RatingStarSolid
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/**
 * When rating is null, the spacer, star and rating text are all left out. onClick defaults to
 * doing nothing, but the card is still clickable.
 */
@Composable
fun ArticleCard(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    type: String,
    rating: String? = null,
    title: String,
    summary: String,
    onClick: () -> Unit = {},
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Integer arithmetic truncates the result. For example, a 411 dp screen gives 1233 / 4 = 308
    // dp, and the 0.814 aspect ratio then makes the card about 378 dp tall.
    val cardWidth = screenWidth * 3 / 4

    // curved tag shape laid over the bottom of the image
    val tagBackGroundShape = GenericShape { size, _ ->
        moveTo(0F, size.height)
        // The path starts at the bottom-left and curves to the bottom-right, with its control
        // point on the top edge at about 71% of the width. The arc therefore peaks at mid-height
        // near 61% of the width, and the area under it is filled.
        quadraticBezierTo(size.width / 1.4F, 0F, size.width, size.height)
        lineTo(size.width, size.height * .28F)
        lineTo(size.width, size.height)
        lineTo(0F, size.height)
        close()
    }

    // These are plain floats turned into dp where used. cardCorners also serves as vertical
    // padding, and horizontalPadding also sets the star icon size.
    val cardCorners = 8F
    val horizontalPadding = 16F
    val bottomPadding = 4F

    // The caller's modifier is applied first. The clip comes before clickable so the press ripple
    // stays inside the rounded corners. The border and background reuse the same corner shape.
    Column(
        modifier = modifier
            .width(cardWidth.dp)
            .aspectRatio(0.814F)
            .clip(RoundedCornerShape(cardCorners.dp))
            .clickable {
                onClick()
            }
            .border(1.dp, DividerColors.DefaultColor, RoundedCornerShape(cardCorners.dp))
            .background(SurfaceColors.Default),
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 1.591 ratio makes the image area about 194 dp tall on a 308 dp card. That leaves
        // about 184 dp for the text block.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.591F),
            contentAlignment = Alignment.TopEnd,
        ) {
            // ContentScale.Crop fills the whole box and trims the overflow. The null
            // contentDescription marks the image as decorative.
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),

                // coil loading state: show loading indicator
                loading =
                    {
                        Box(
                            modifier = Modifier
                                .size(screenWidth.dp)
                                .testTag("imageLoading"),
                        ) {
                            // While the image loads, a 50 dp spinner is centred in a box tagged
                            // "imageLoading".
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(alignment = Alignment.Center)
                                    .size(50.dp)
                            )

                        }
                    },
                error = {
                    ReactiveIcons(
                        icon = MeteorIcons.NoNetworkMarker,
                        iconSize = 74.dp,
                        iconTint = MeteorIcons.BrokenErrorFillColor,
                    )
                },
                contentScale = ContentScale.Crop,
            )


            // This band is declared after the image, so it draws on top of it. It is clipped to
            // the curved shape and painted in the card's surface colour, which makes the image
            // look as if it curves into the text section.
            Box(
                modifier = Modifier
                    .clip(tagBackGroundShape)
                    .fillMaxWidth()
                    .background(SurfaceColors.Default)
                    .height(30.dp)
                    .align(Alignment.BottomEnd),

                )
        }

        Column(
            modifier = Modifier
                .padding(
                    start = horizontalPadding.dp,
                    end = 20.dp,
                    top = cardCorners.dp,
                    bottom = cardCorners.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // type and optional rating row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label is uppercased and kept to one line, with an ellipsis if it is too
                // long.
                Text(
                    text = type.uppercase(),
                    color = CopyDefaultHolder.DefaultCopySecondaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FootnoteTextStyles.getBold(),
                )


                if (rating != null) {
                    // The weighted spacer takes the space left in the row, pushing the star and
                    // rating value to the end.
                    Spacer(modifier = Modifier.weight(1F))

                    // The padding is applied after size, so the star is drawn in a 10 by 16 dp
                    // area within its 16 dp slot.
                    Image(
                        painter = rememberVectorPainter(MeteorIcons.RatingStarSolid),
                        contentDescription = "star",
                        modifier = Modifier
                            .size(horizontalPadding.dp)
                            .padding(end = 6.dp),
                    )

                    Text(
                        text = rating,
                        color = CopyDefaultHolder.DefaultCopySecondaryColor,
                        style = FootnoteTextStyles.getRegular(),
                    )
                }
            }

            // multiple lines article title
            val text = buildAnnotatedString {
                // The appended placeholder key must match the key in inlineContentMap. If it does
                // not, no icon is drawn after the title.
                append(title)
                appendInlineContent("imageId")
            }

            val inlineContentMap = mapOf(
                "imageId" to InlineTextContent(
                    placeholder = Placeholder(
                        width = 20.sp,
                        height = 20.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    ),
                ) {
                    // The lambda receives the placeholder's alternate text and renders it in a 20
                    // by 20 sp slot, centred vertically on the text line.
                    ArticleCardComposables.textContent(it)
                },
            )

            Row(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = cardCorners.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                // Setting minLines and maxLines both to 3 fixes the title height so cards line up
                // whatever the title length. A long title may be ellipsized before the trailing
                // icon, which then does not appear.
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = bottomPadding.dp),
                    color = ScrimTokens.DefaultCopyColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    minLines = 3,
                    inlineContent = inlineContentMap,
                    style = TitleStyles.getBoldTitleCompact(),
                )
            }

            Spacer(modifier = Modifier.height(bottomPadding.dp))
            // As with the title, the summary is fixed at two lines. This keeps the card's lower
            // edge steady for short or empty summaries.
            Text(
                text = summary,
                color = CopyDefaultHolder.DefaultCopySecondaryColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = Caption,
            )


        }
    }
}
