package com.ebay.app.syi.adform.ui.main

import fielditem.ImageAndOffsetsState

object TruePredicateC : Function1<ImageAndOffsetsState, Boolean> {
    /**
     * Accepts every state, so a search using it takes any candidate.
     */
    override fun invoke(it: ImageAndOffsetsState): Boolean = true
}
