/*
 * Renders a horizontally scrollable row with one article card per list entry. Each card takes its
 * entry's thumbnail, type, rating, title and summary, and a tap passes that entry's url and type
 * back through the click callback.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.NewsAndReviewsList
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ads4.ArticleCard

@Composable
fun CarouselListItems(
    newsReviewsList: List<NewsAndReviewsList>,
    onArticleClick: (url: String, articleType: String) -> Unit
) {
    // The scroll offset is remembered across recompositions. There is no start padding, and cards
    // sit 20 dp apart, centred vertically.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 20.dp, end = 20.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty list gives an empty row that keeps its padding.
        newsReviewsList.forEach { newsReview ->
            ArticleCard(
                imageUrl = newsReview.thumbnail,
                type = newsReview.type,
                rating = newsReview.rating,
                title = newsReview.title,
                summary = newsReview.summary,
                onClick = {
                    onArticleClick(newsReview.url, newsReview.type)
                }
            )
        }
    }
}
