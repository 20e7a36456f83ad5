/*
 * Holds the flags for which seller actions a listing allows, each beside the URL that performs it;
 * only confirmUrl, markAsClosedUrl and posterUrl may be null.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexActionsData(
    val canEdit: Boolean,
    val editUrl: String,
    val canConfirm: Boolean,
    val confirmUrl: String?,
    val canPause: Boolean,
    val isPaused: Boolean,
    val pauseUrl: String,
    val unpauseUrl: String,
    val canMarkAsSold: Boolean,
    val markAsSoldUrl: String,
    val canMarkAsClosed: Boolean,
    val markAsClosedUrl: String?,
    val canDelete: Boolean,
    val deleteUrl: String,
    val canActivate: Boolean,
    val canRepost: Boolean,
    val repostUrl: String,
    val canPrintPoster: Boolean,
    val posterUrl: String?,
    val canPostSimilar: Boolean,
    val postSimilarUrl: String,
    val myAdsUrl: String
)
