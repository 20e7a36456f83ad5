/*
 * Exposes CarAdHelper.populateAttributes as a Kotlin function object that maps category post
 * metadata to a single source of the populated metadata.
 */
package com.ebay.app.postAd.fragments

import com.ebay.app.car.valuation.input.view.CarAdHelper
import com.ebay.app.common.categories.models.CategoryPostMetadata
import io.reactivex.SingleSource

internal object PopulatePostAttributesMapper : Function1<CategoryPostMetadata, SingleSource<out CategoryPostMetadata>> {
    override fun invoke(metadata: CategoryPostMetadata): SingleSource<out CategoryPostMetadata> {
        return CarAdHelper.populateAttributes(metadata)
    }
}
