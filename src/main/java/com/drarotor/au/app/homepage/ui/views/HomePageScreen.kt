/*
 * Launches the app's screens through explicit intents (car landing page, search results, item
 * view, watchlist) or a view intent for a web help page, and provides home page composables built
 * from the shared theme. The two ad lists lay out AdItem entries as rows of two AdCards, passing
 * each card the view model and a remembered wrapper around the caller's goToVip callback. The
 * buttons only forward clicks to caller lambdas, and the recent-searches header gets its category
 * icon from the view model and calls goToSrp when "See all" is tapped.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.listings.model.AdItem
import org.koin.androidx.compose.koinViewModel
import app.theme.ThemeAccessors
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.domain.watchlist.meteor.WatchlistMeteorActivity
import com.ebay.app.domain.watchlist.ui.views.WatchlistActivity
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.ads.AdSummary
import com.velderex.car.landingpage.ui.activities.CarLandingPageActivity

/**
 * Starts the car landing page with an intent that carries no extras.
 */
fun openCarLandingPage(context: Context) {
    context.startActivity(Intent(context, CarLandingPageActivity::class.java))
}

/**
 * Open SRP activity using search parameters
 */
fun openSrpWithSearchParameters(context: Context, searchParameters: SearchParameters) {
    // The extra is added inside apply before startActivity, so the intent already carries the
    // search parameters when the activity launches.
    Intent(context, SrpActivity::class.java).apply {
        putExtra("search-parameters", searchParameters)
        context.startActivity(this)
    }
}

/**
 * Open SRP activity using category id
 */
fun openSrpWithCategory(context: Context, catId: String) {
    // The key "categoryId" is what links this call to the search results screen, which reads the
    // category from the intent.
    Intent(context, SrpActivity::class.java).apply {
        putExtra("categoryId", catId)
        context.startActivity(this)
    }
}

/**
 * Puts adId and noImagesAd into a Bundle under "args" and passes itemsList separately as
 * "simpleAds", so the item view gets both the selected ad and the surrounding summaries. The
 * viewModel and categoryId parameters are not read here.
 */
fun openNewVipActivity(
    context: Context,
    viewModel: HomePageViewModel,
    adId: String,
    categoryId: String,
    noImagesAd: Boolean,
    itemsList: Array<AdSummary>
) {
    val intent = Intent(context, NewVipActivity::class.java)
    val args = Bundle()
    args.putString("adId", adId)
    args.putBoolean("noImagesAd", noImagesAd)

    intent.putExtra("args", args)
    intent.putExtra("simpleAds", itemsList)

    context.startActivity(intent)
}

/**
 * Picks one of two watchlist activities from the flag. Both get a plain intent with no extras.
 */
fun openWatchlist(context: Context, isNewWatchlistEnabled: Boolean) {
    val intent = if (isNewWatchlistEnabled)
        Intent(context, WatchlistMeteorActivity::class.java)
    else
        Intent(context, WatchlistActivity::class.java)
    context.startActivity(intent)
}

/**
 * Uses ACTION_VIEW with a fixed web URL, so the system chooses any installed app that can open it
 * rather than a screen inside this app.
 */
fun openHelpArticle(context: Context) {
    context.startActivity(
        Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://help.classifieds.example/AU/articles/en_US/KB_Article/Paid-Feature-types-AU/?q=homepage+gallery&l=en_US&fs=Search&pn=1&vgroup1=PKB&c=PKB%3A&s="
            )
        )
    )
}

/**
 * Shows at most five rows of two gallery cards, so no more than ten ads appear. Ads after index 9
 * are ignored.
 */
@Composable
fun GalleryList(
    adsList: List<AdItem>,
    viewModel: HomePageViewModel,
    goToVip: (adId: String, categoryId: String, noImagesAd: Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (i in 0..4) {
            // A row is drawn only when both of its ads exist. With 7 ads, rows 0 to 2 show indices
            // 0 to 5, and row 3 is skipped because 7 > 7 is false, so the odd last ad is never
            // shown.
            if (adsList.size > i * 2 + 1) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Each remember call keeps its wrapper lambda across recompositions and
                    // rebuilds it only when goToVip changes, so AdCard gets the same instance as
                    // long as the callback is unchanged.
                    AdCard(
                        item = adsList[i * 2],
                        listingType = "GumtreeGallery",
                        viewModel,
                        remember(goToVip) { { adId, categoryId, noImagesAd -> goToVip(adId, categoryId, noImagesAd) } }
                    )
                    AdCard(
                        item = adsList[i * 2 + 1],
                        listingType = "GumtreeGallery",
                        viewModel,
                        remember(goToVip) { { adId, categoryId, noImagesAd -> goToVip(adId, categoryId, noImagesAd) } }
                    )
                }
            }
        }
    }
}

/**
 * Shows nothing when visible is false. Otherwise it draws an outlined full-width button whose
 * content switches between a progress spinner and the "Load more" label.
 */
@Composable
fun LoadMoreButton(
    visible: Boolean,
    loading: Boolean,
    testTag: String,
    onClick: () -> Unit
) {

    if (visible) {
        // The padding comes before border in the modifier chain, so the 1dp outline is drawn
        // inside the padded area and the button sits inset from the end and the vertical edges.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center)
                .padding(
                    start = 0.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 20.dp
                )
                .border(
                    width = 1.dp,
                    color = ThemeAccessors.colorScheme.outline,
                    shape = RoundedCornerShape(6.dp)
                )
                .testTag(testTag),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.colorScheme.primary)
        ) {
            // The content box has a fixed 40dp height, so the button keeps the same height whether
            // it shows the spinner or the text.
            val boxSize = 40
            Box(
                modifier = Modifier
                    .height(boxSize.dp)
                    .wrapContentSize(Alignment.Center)
            ) {

                if (loading) {

                    CircularProgressIndicator()
                } else {
                    Text(
                        text = "Load more",
                        modifier = Modifier.padding(8.dp),
                        color = ThemeAccessors.contentColors.primary,
                        style = TextStyleGroupA.textStyleA
                    )
                }

            }
        }
    }
}
/**
 * Lays out every ad in rows of two. When the count is odd, the last row has one card.
 */
@Composable
fun MlRecommendationsList(
    adsList: List<AdItem>,
    viewModel: HomePageViewModel,
    goToVip: (adId: String, categoryId: String, noImagesAd: Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The upper bound uses integer division. With 5 ads, (5-1)/2 = 2 gives rows 0 to 2, and
        // row 2 shows only index 4. An empty list gives (0-1)/2 = 0, so one Row is emitted with no
        // cards, because both index checks fail.
        for (i in 0..(adsList.size - 1) / 2) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                val index = i * 2
                if (index < adsList.size) {
                    AdCard(
                        item = adsList[index],
                        listingType = "RecommendedListings",
                        viewModel,
                        remember(goToVip) { { adId, categoryId, noImagesAd -> goToVip(adId, categoryId, noImagesAd) } }
                    )
                }
                if (index + 1 < adsList.size) {
                    AdCard(
                        item = adsList[index + 1],
                        listingType = "RecommendedListings",
                        viewModel,
                        remember(goToVip) { { adId, categoryId, noImagesAd -> goToVip(adId, categoryId, noImagesAd) } }
                    )
                }
            }
        }
    }
}

/**
 * Uses the same outlined styling as LoadMoreButton, but it is always shown, centres only
 * horizontally, uses 12dp bottom padding and takes its label from the caller.
 */
@Composable
fun MoreButton(
    text: String,
    testTag: String,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(
                start = 0.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .border(
                width = 1.dp,
                color = ThemeAccessors.colorScheme.outline,
                shape = RoundedCornerShape(6.dp)
            )
            .testTag(testTag),
        colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.colorScheme.primary)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(8.dp),
            color = ThemeAccessors.contentColors.primary,
            style = TextStyleGroupA.textStyleA
        )
    }
}

/**
 * The viewModel defaults to a Koin-provided instance, so callers can leave it out and tests can
 * pass their own.
 */
@Composable
fun RecentSearchesHeader(
    title: String,
    categoryId: String,
    viewModel: HomePageViewModel = koinViewModel(),
    goToSrp: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .testTag("recentSearchesHeader"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource comes from the view model for the given categoryId, and the title is
        // reused as the content description.
        Image(
            imageVector = ImageVector.vectorResource(id = viewModel.getCategoryIconRes(categoryId)),
            contentDescription = title,
            modifier = Modifier
                .size(18.dp)
        )
        // weight(1f, true) makes the title fill all width left over after the icon and "See all",
        // which pushes the link to the end. Long titles wrap to at most two lines.
        Text(
            text = title,
            modifier = Modifier
                .padding(8.dp, 0.dp, 0.dp, 0.dp)
                .weight(1f, true),
            color = ThemeAccessors.textColors.heading,
            maxLines = 2,
            style = TextStyleGroupH.textStyleA
        )
        // Only this text is clickable. Tapping it calls goToSrp, while the rest of the header does
        // not react to taps.
        Text(
            text = "See all",
            modifier = Modifier
                .padding(start = 8.dp, end = 18.dp)
                .clickable(onClick = goToSrp),
            color = ThemeAccessors.colorScheme.link,
            maxLines = 1,
            style = TextStyleGroupA.textStyleB
        )
    }
}
