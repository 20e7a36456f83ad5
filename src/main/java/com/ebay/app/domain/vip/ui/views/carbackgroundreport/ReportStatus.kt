/*
 * Defines three status values: checked, unchecked, or unknown.
 */
package com.ebay.app.domain.vip.ui.views.carbackgroundreport

internal enum class ReportStatus { CHECKED, UNCHECKED, UNKNOWN }
