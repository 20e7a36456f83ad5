/*
 * Filter whose item is always true, with a fixed source id, fixed title and label, and which can
 * always be cleared.
 */
package app.refine

import com.drarotor.au.app.refinesearches.models.RefineSourceId

class RequireImagesFilter : RefineItem<Boolean>(true) {
    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null)

    override val title: String
        get() = "Require Images"

    override val displayValue: String
        get() = "Require Images"

    override val isClearable: Boolean
        get() = true
}
