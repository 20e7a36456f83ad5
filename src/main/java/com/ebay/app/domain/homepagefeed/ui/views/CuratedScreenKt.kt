/*
 * Draws a curated feed screen in Jetpack Compose: a lazy list whose first item is a header (app
 * bar, fixed image, heading and description) and whose other items are one card per feed entry,
 * read from the view model's LiveData. curatedScreen holds one boolean state and passes it down
 * through the list to every card. Tapping a card's image sets it to true, which shows a dialog
 * with a progress spinner. Dismissing the dialog sets it back to false. Each card casts its entry
 * to IndexedHomeFeedItem and picks a GIF or Glide loader from the image URL's ending.
 */
package com.ebay.app.domain.homepagefeed.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.CuratedViewModel
import com.ebay.app.domain.homepagefeed.utils.GifImage
import com.ebay.app.domain.homepagefeed.utils.GlideImage
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.ui.TopAppBar
import com.velderex.uicomponents.R as UiComponentsR
import theme.appColors

/**
 * Builds the scrolling list. Only the header item gets the parallax layer; the cards below it
 * scroll normally.
 */
@Composable
private fun CollapsingEffectScreen(title: String, viewModel: CuratedViewModel, openDialog: MutableState<Boolean>, onBackClick: () -> Unit) {
    // The empty initial value lets the list draw just the header until the LiveData emits its
    // first list of entries.
    val adsList by viewModel.feedItems.observeAsState(listOf())
    val lazyListState = rememberLazyListState()
    // These two locals are captured by the graphicsLayer block below, which updates them on each
    // pass: scrolledY is the running total of scroll movement, and previousOffset is the offset
    // seen on the last pass.
    var scrolledY = 0f
    var previousOffset = 0
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
        , state = lazyListState
    ) {
        item {
            Column(
                verticalArrangement = Arrangement.Top,
               modifier = Modifier
                   .graphicsLayer { // parallax: the header moves at half the scroll speed
                       // The change in offset since the last pass is added to the total, and half
                       // of it is applied as a downward shift. For example, previousOffset 0 and
                       // offset 40 give scrolledY 40 and translationY 20, so the header moves up
                       // only 20 px while the list moves 40.
                       scrolledY += (lazyListState.firstVisibleItemScrollOffset - previousOffset)
                       translationY = scrolledY * 0.5f
                       previousOffset = lazyListState.firstVisibleItemScrollOffset
                   }
            ) {
                    topAppBar(titleText = title, onBackClick = onBackClick)
                 Image(
                     painter = painterResource(id = R.drawable.labradors),
                     contentDescription = null,
                     contentScale = ContentScale.Inside,
                     modifier = Modifier.fillMaxWidth()
                 )
                    Text(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = "Labrador retrievers",
                        fontSize = 34.sp
                    )

                    Text(
                        "From their sweet, loving personalities to their never-ending enthusiasm," +
                                " there's a lot to love about Labrador retrievers. They consistently rank year after year as" +
                                " Australia's most beloved breed. Labs are known for their intelligence and good temperament." +
                                " Bred as hunting dogs, they are excellent companions and more straightforward to train than" +
                                " other breeds; hence they work as service dogs for the blind, handicapped assistance, therapy dogs," +
                                " and search and rescue.",
                        modifier = Modifier
                            .padding(10.dp)
                    )

            }

        }
        // Each entry becomes one card, and every card gets the same dialog state, so a tap on any
        // card opens the single shared dialog.
        items(adsList) { item ->
            curatedItemCard(item, openDialog)
        }
    }
}

/**
 * App bar with the given title, a back arrow that calls onBackClick, and the toolbar colour from
 * the app theme.
 */
@Composable
private fun topAppBar(
    titleText: String,
    onBackClick: () -> Unit
) {
    // The padding comes from the status bar insets, with applyBottom false, so the bar's content
    // sits below the status bar without extra space underneath.
    TopAppBar(
        backgroundColor = appColors.getToolbarBackgroundColor(),
        title = { Text(text = titleText, color = colorResource(id = UiComponentsR.color.global_type_dark), fontWeight = FontWeight.Bold) },
        modifier = Modifier
            .fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(Icons.Outlined.ArrowBack, contentDescription = null)
            }
        }
        , contentPadding = rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyBottom = false)
    )
}

/**
 * The dialog's content: a spinner inside a card with rounded corners and elevation.
 */
@Composable
fun progressIndicator(openDialog: MutableState<Boolean>) {
    Card(
        modifier = Modifier
            .padding(0.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = 8.dp
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .background(colorResource(id = UiComponentsR.color.transparent))
        )
    }
}

@Composable
fun curatedScreen(curatedItem: String
                  , viewModel: CuratedViewModel
                  , onBackClick: () -> Unit) {
    // remember keeps the flag across recompositions. It starts false, so no dialog shows when the
    // screen first appears.
    val openDialog = remember { mutableStateOf(false) }
    // The dialog is composed only while the flag is true. Because its value is read here, this
    // function recomposes when a card or the dismiss callback changes it.
    if (openDialog.value) {
        // dismissing closes the dialog
        Dialog(onDismissRequest = { openDialog.value = false }) {
            progressIndicator(openDialog)
        }
    }
    CollapsingEffectScreen(
        title = curatedItem
        , viewModel = viewModel
        , openDialog = openDialog
        , onBackClick = onBackClick
    )

}

/**
 * Draws one feed entry as a card of fixed height, with the image on the left and the title and
 * price on the right.
 */
@Composable
fun curatedItemCard(item: HomeFeedItem, openDialog: MutableState<Boolean>) {
    // Every entry in the list must be an IndexedHomeFeedItem. Any other kind of HomeFeedItem makes
    // this cast throw.
    val ad = (item as IndexedHomeFeedItem).ad
    Card(
        Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .requiredHeight(120.dp)
            .wrapContentHeight()
        ,
        shape = MaterialTheme.shapes.medium,
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 5.dp
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the image area takes taps, and a tap only shows the loading dialog.
            Box(modifier = Modifier.clickable { openDialog.value = true }) {
                // imageUrl must not be null, or the !! throws. The check is case-sensitive:
                // "a.gif" goes to GifImage, while "a.GIF" or "a.jpg" go to GlideImage, which
                // scales the image to fill the 120 dp width.
                if (ad.imageUrl!!.endsWith(".gif"))
                    GifImage(
                        ad.imageUrl!!,
                        null,
                        Modifier
                            .fillMaxHeight()
                            .width(120.dp)
                    )

                else
                GlideImage(
                    ad.imageUrl!!,
                    Modifier
                        .fillMaxHeight()
                        .width(120.dp),
                    ContentScale.FillWidth
                )
            }
            Column(modifier = Modifier.padding(8.dp)) {
                        // title must not be null, or the !! throws.
                        Text(
                            text = ad.title!!,
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.subtitle1
                        )

                // The amount is written after a literal dollar sign, so an amount of 25 is shown
                // as "$25".
                val convertedPrice = ad.price?.amount
                // The weighted spacer takes the height left over in the card's fixed 120 dp
                // height, which pushes the price to the bottom while the title stays at the top.
                Spacer(modifier = Modifier
                    .weight(1f))
                        Text(
                            text = "\$$convertedPrice",
                            style = MaterialTheme.typography.body2
                        )
                    }
            }
        }
}
