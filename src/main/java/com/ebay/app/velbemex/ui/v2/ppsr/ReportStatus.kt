package com.ebay.app.velbemex.ui.v2.ppsr

/** Backend status value for a single report entry. */
internal enum class ReportStatus {
    /**
     * UNKNOWN covers every backend status other than checked or unchecked, including null.
     */
    CHECKED, UNCHECKED, UNKNOWN
}
