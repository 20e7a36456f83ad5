package com.ebay.app.syi.adform.ui.main

import fielditem.ImageAndOffsetsState

object TruePredicateF : Function1<ImageAndOffsetsState, Boolean> {
    /**
     * Ignores its argument and accepts every state it is given.
     */
    override fun invoke(it: ImageAndOffsetsState): Boolean = true
}
