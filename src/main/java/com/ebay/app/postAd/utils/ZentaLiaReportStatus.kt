package com.ebay.app.postAd.utils

/**
 * The status for car background report
 */
enum class ZentaLiaReportStatus {
    /**
     * Constants are declared in this order, so ordinal values and compareTo follow it; reordering
     * changes both.
     */
    NotAvailable,
    Unchecked,
    Checked,
    Purchased,
}
