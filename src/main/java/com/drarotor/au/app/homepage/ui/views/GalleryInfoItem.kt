/*
 * Draws the gallery header. Its link opens a help article and then calls markGalleryInfoShown, so
 * the view model records the info as shown only after the article launch call returns.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

class GalleryInfoItem(
    private val context: Context,
    private val model: HomePageViewModel
) {

    private fun showGalleryInfo(context: Context, model: HomePageViewModel) {
        openHelpArticle(context)
        model.markGalleryInfoShown()
    }

    @Composable
    fun Content(item: LazyItemScope) {
        SeeAllHeader(
            title = "Brightmart gallery",
            linkName = "What's this?",
            goToSrp = { showGalleryInfo(context, model) }
        )
    }
}
