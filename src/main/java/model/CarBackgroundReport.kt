package model

import com.velderex.car.backgroundreport.ui.viewmodel.ZentaLiaReportItemStatus

/**
 * A car background report as the app shows it: its formatted date, its id and the checked items.
 */
data class CarBackgroundReport(
    val date: String,
    val id: String,
    val items: List<CarBackgroundReportItem>,
)

data class CarBackgroundReportItem(
    val name: String,
    val id: String,
    val status: ZentaLiaReportItemStatus,
)
