/*
 * Defines a fixed chip that offers to save the current search: it has an empty title, a label
 * taken from resources, cannot be removed and is exclusive.
 */
package com.ebay.app.search.chips.models

import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.domain.refine.model.RefineSourceId

class SaveSearchChip : RefineChip<Any>() {

    init {
        fixed = true
    }

    override fun getSourceId() = RefineSourceId(RefineSourceId.Type.SAVED_SEARCH, null)

    override fun getTitle(): String = ""

    override fun getValueLabel(): String =
        AppInstance.getInstance().resources.getString(R.string.save_this_search)

    override fun isRemovable(): Boolean = false

    override fun isExclusive(): Boolean = true
}
