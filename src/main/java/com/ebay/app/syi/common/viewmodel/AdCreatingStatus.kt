package com.ebay.app.syi.common.viewmodel

/**
 * Enum class for the ad creation flow.
 */
enum class AdCreatingStatus {
    /**
     * One value for each ad creation flow: post, edit or draft.
     */
    Post,
    Edit,
    Draft,
}
