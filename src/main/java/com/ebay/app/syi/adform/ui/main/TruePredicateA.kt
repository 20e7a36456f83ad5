package com.ebay.app.syi.adform.ui.main

import fielditem.ImageAndOffsetsState

/**
 * Extracted lambda: always returns true.
 */
object TruePredicateA : Function1<ImageAndOffsetsState, Boolean> {
    /**
     * Accepts every state and never reads its argument.
     */
    override fun invoke(it: ImageAndOffsetsState): Boolean = true
}
