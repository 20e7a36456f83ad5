/*
 * Ranks image sizes from largest, declared first, to smallest; each flag holds for its size and
 * every larger one.
 */
package com.velderex.imageuploader.model

enum class ImageSize {
    XXL,
    XL,
    FULL,
    LARGE,
    NORMAL,
    THUMBNAIL;

    /**
     * XXL has ordinal 0, so only XXL passes.
     */
    val isXXLOrAbove: Boolean
        get() = ordinal <= XXL.ordinal

    val isXLOrAbove: Boolean
        get() = ordinal <= XL.ordinal

    val isFullOrAbove: Boolean
        get() = ordinal <= FULL.ordinal

    val isLargeOrAbove: Boolean
        get() = ordinal <= LARGE.ordinal

    val isNormalOrAbove: Boolean
        get() = ordinal <= NORMAL.ordinal

    val isThumbnailOrAbove: Boolean
        get() = ordinal <= THUMBNAIL.ordinal
}
