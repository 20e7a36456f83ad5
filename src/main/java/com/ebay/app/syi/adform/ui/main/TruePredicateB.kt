package com.ebay.app.syi.adform.ui.main

import fielditem.ImageAndOffsetsState

/**
 * Extracted lambda: always returns true.
 */
object TruePredicateB : Function1<ImageAndOffsetsState, Boolean> {
    /**
     * Ignores its argument and accepts every state it is given.
     */
    override fun invoke(it: ImageAndOffsetsState): Boolean = true
}
