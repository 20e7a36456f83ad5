/*
 * Renders a profile's community ratings, or routes to the ratings empty state when the list is
 * empty. Ratings appear in a lazy grid: a two-line header takes a full row, then each RatingData
 * gets one cell. Each cell gets its icon from getIconItem and is drawn by Rating with the rating's
 * name and count.
 */
package ratings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.enabledTabColorOne
import app.emptystate.route
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.result2.ImageResult
import app.result2.Rating

import com.velderex.profile.ui.empty.EmptyPageType

@Composable
private fun drawRatingItem(
    ratingData: RatingData,
) {
    // getIconItem is composable, so the icon lookup has to happen here inside composition.
    val item = ratingData.getIconItem()
    // The flag travels with the vector into ImageResult.Vector, and count passes unchanged, so a
    // tag mapped with a null count shows 0.
    Rating(ratingData.displayName, ImageResult.Vector(item.imageVector, item.isPositive), ratingData.count)
}

@Composable
private fun drawRatings(
    list: List<RatingData>,
    modifier: Modifier = Modifier,
) {
    // Fewer columns when the font is scaled up
    val columns = if ((LocalDensity.current.fontScale > 1.3)) GridCells.Fixed(2) else GridCells.Fixed(3)
    // A fontScale of exactly 1.3 still gives three columns; only larger values, such as 1.5, give
    // two.
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The header spans the whole row
        item(span = { GridItemSpan(maxLineSpan) }) {
            drawRatingsHeader()
        }
        items(list) { drawRatingItem(it) }
    }
}

@Composable
private fun drawRatingsHeader() {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = "Tradewell community ratings",
            style = TitleStyles.getBoldTitleCompact(),
        )
        Text(
            text = "The number on the ratings represents how many times the Tradewell community has rated this user.",
            style = SubheadlineTextStyles.getRegular()
        )
    }
}

/**
 * Page listing the community ratings of a profile, or an empty state when there are none.
 */
@Composable
fun drawRatingsPage(
    ratingData: List<RatingData>,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth().background(SurfaceTokenGroupE.enabledTabColorOne),
        contentAlignment = Alignment.Center,
    ) {
        when {
            // drawRatings receives only the list, so the caller's modifier stays on the Box and
            // the grid uses its default.
            ratingData.isNotEmpty() -> drawRatings(ratingData)
            else -> route(EmptyPageType.Ratings)
        }
    }
}
