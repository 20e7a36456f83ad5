/*
 * Refine filter for a PriceSpec2 that builds its label from the context's resources and the search
 * metadata through PriceFormatter.
 */
package app.refine

import android.content.Context
import app.search2.PriceFormatter
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata

class PriceFilter(private val context: Context,
                  priceSpec: PriceSpec2? = null,
                  searchMetaData: SearchMetadata? = null) : SearchMetadataRefine<PriceSpec2>(priceSpec, searchMetaData) {
    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.PRICE, null)

    override val title: String
        get() = "Price"

    override val displayValue: String?
        get() {
            // Copied to a local so it stays non-null after the check below.
            val metadata = searchMetadata
            // Null when there is no spec or no metadata, or when the spec equals AllPriceSpec().
            // Because PriceSpec2.equals compares runtime classes, a plain PriceSpec2("ALL", -1,
            // -1) does not match here and still gets a label.
            return if (item == null || item == PriceSpec2.AllPriceSpec() || metadata == null) null
            else {
                with(context) {
                    PriceFormatter.priceRangeLabel(resources, item?.priceType ?: "ALL", item?.minPrice ?: -1, item?.maxPrice
                            ?: -1, PriceFormatter.buildPriceTypes(resources, metadata))
                }
            }
        }
}
