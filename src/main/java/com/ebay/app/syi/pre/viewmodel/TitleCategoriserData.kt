/*
 * Immutable UI state for the title and category step.
 */
package com.ebay.app.syi.pre.viewmodel

import com.ebay.app.syi.pre.ui.TitleFeedback

/**
 * Because lengthValidationState gets its default from titleText's length, copy() with a new
 * titleText keeps the old feedback unless it is passed too.
 */
data class TitleCategoriserState(
    val titleText: String = "",
    val isLoading: Boolean = false,
    val titleHint: String = "",
    val draftAdState: DraftAdModel? = null,
    val categorySelection: CategoryTreeViewModel,
    val isNextCtaEnabled: Boolean = false,
    val isSearchCtaEnabled: Boolean = false,
    val lengthValidationState: TitleFeedback = TitleFeedback.forTextLength(titleText.length),
    val errorMsg: String = ""
)
