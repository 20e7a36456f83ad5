package app.search.validation

import com.drarotor.au.app.refinesearches.models.SearchMetadata

/**
 * A null receiver gives false, since both checks need non-null metadata. Either supported price
 * types or the price range flag is enough.
 */
fun SearchMetadata?.hasValidMetadata(): Boolean =
    hasSupportedValues(this) || hasFlaggedMetadata(this)

/**
 * Checks the price range flag of the metadata.
 */
private fun hasFlaggedMetadata(searchMetaData: SearchMetadata?): Boolean {
    return searchMetaData?.hasPriceRange() == true
}

/**
 * Checks that the price types have supported values and support the search param.
 */
private fun hasSupportedValues(searchMetaData: SearchMetadata?): Boolean =
    searchMetaData != null
        && searchMetaData.priceTypes?.supportedValues?.isNotEmpty() == true
        && searchMetaData.priceTypes?.isSearchParamSupported == true
