/*
 * Defines exactly three report item states, Unknown among them, with no fields or behaviour
 * attached.
 */
package com.ebay.app.search.vip.mvvm.viewmodel

enum class ZentaLiaReportItemStatus {
    Checked, Unchecked, Unknown
}
