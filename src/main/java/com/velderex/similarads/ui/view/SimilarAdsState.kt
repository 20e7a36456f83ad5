package com.velderex.similarads.ui.view

import com.velderex.similarads.api.SimilarAd

/** What the similar-ads strip shows: nothing, or the ads found and whether "see more" applies. */
sealed class SimilarAdsState {
    object Empty : SimilarAdsState()

    data class Loaded(val ads: List<SimilarAd>, val hasMore: Boolean) : SimilarAdsState()
}
