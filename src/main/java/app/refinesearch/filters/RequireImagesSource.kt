/*
 * Supplies the require-images filter as a yes/no row driven by isHistogramExpanded.
 * applySearchParameters runs the parent's apply, stores the flag, and then rebuilds the rows so
 * the options reflect the new value. createRows attaches the No/Yes options to the first
 * REQUIRE_IMAGES row.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue
import app.refinesearch.models.RefineSource

/**
 * A filter source for [RefineSourceId.Type.REQUIRE_IMAGES].
 */
internal class RequireImagesSource(context: Context) : RefineRow(context) {

    companion object {}

    private var requireImages = false

    override fun createRows(): MutableList<RefineSource> {
        val sources = super.createRows()

        // The first value is "true" on the option that matches the flag: with images required, No
        // gets "false" and Yes gets "true".
        val supportedList = mutableListOf<SupportedValue?>().apply {
            add(SupportedValue("${!requireImages}", "No"))
            add(SupportedValue("$requireImages", "Yes"))
        }

        val source = sources.firstOrNull { it.sourceId.type == RefineSourceId.Type.REQUIRE_IMAGES }
        source?.setSupportedValues(supportedList.filterNotNull())

        return sources
    }

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        super.applySearchParameters(searchParameters)
        requireImages = searchParameters.isHistogramExpanded
        return createRows()
    }

    override val key2: String get() {
        return ""
    }

    override val dependentKey: String get() {
        return ""
    }

    override val secondaryValue: String get() {
        return ""
    }

    override fun getUnit(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null)
    }

    /**
     * Returns empty rather than "No" when the flag is off, unlike the options, which always offer
     * both labels.
     */
    override val selectedValue: String get() {
        return if (requireImages) {
            "Yes"
        } else {
            ""
        }
    }

    override fun getLabel(): String {
        return context.resources.getString(R.string.require_images)
    }
}
