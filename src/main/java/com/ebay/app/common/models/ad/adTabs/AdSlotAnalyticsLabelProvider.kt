/*
 * Returns the given id unchanged as the label; subclasses can override getLabel.
 */
package com.ebay.app.common.models.ad.adTabs

open class AdSlotAnalyticsLabelProvider {

    open fun getLabel(id: String): String {
        return id
    }
}
