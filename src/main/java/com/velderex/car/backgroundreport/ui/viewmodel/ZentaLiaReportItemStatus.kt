/*
 * Lists the three states a report item can be in.
 */
package com.velderex.car.backgroundreport.ui.viewmodel

enum class ZentaLiaReportItemStatus {
    Checked,
    Unchecked,
    Unknown,
}
