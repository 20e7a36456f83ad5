package com.ebay.app.velbemex.ui.bottompannel

/**
 * Enum that represents possible actions with the ad.
 */
enum class AdAction {
    /**
     * Repost and RepostAboutExpire are separate entries, so callers can handle them differently.
     */
    Edit,
    Pause,
    Unpause,
    MarkAsSold,
    Delete,
    PayToActivate,
    Share,
    Upgrade,
    Repost,
    RepostAboutExpire,
    OpenBuyerVip,
    OpenGallery,
    MoveNextGalleryImage,
    MovePreviousGalleryImage
}
