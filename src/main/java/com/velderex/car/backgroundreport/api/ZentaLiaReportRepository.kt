/*
 * Fetches a car background report by id and maps the response into a CarBackgroundReport, emitting
 * null instead of failing. The companion's mapping extensions reject a whole report that lacks a
 * date or id, and reject single items that lack a name, id or known status.
 */
package com.velderex.car.backgroundreport.api

import model.CarBackgroundReport
import model.CarBackgroundReportItem
import com.ebay.app.common.utils.formatTimestamp
import com.velderex.car.backgroundreport.ui.viewmodel.ZentaLiaReportItemStatus
import app.api.result.ApiServiceFactory as ApiClient
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ZentaLiaReportRepository(
    private val apiClient: ApiClient,
) {

    /**
     * Built on first access, so the service is created only once a non-null report id is
     * requested.
     */
    private val service: ZentaLiaReportPapiService by lazy {
        apiClient.createPapiService(ZentaLiaReportPapiService::class.java)
    }

    fun getZentaLiaInfo(zentaLiaReportId: String?): Flow<CarBackgroundReport?> {
        // A null id short-circuits to a single null emission without touching the service.
        return if (zentaLiaReportId == null) {
            flowOf(null)
        } else {
            flow { emit(service.getZentaLiaReport(zentaLiaReportId)) }
                .map { it.toZentaLiaReport() }
                // Any failure yields no report
                .catch { emit(null) }
        }
    }

    companion object {

        fun ZentaLiaReportResponse.toZentaLiaReport(
            timeZone: TimeZone = TimeZone.getDefault()
        ): CarBackgroundReport? {
            // A missing date or id nulls the whole report, but bad items are only filtered out, so
            // an empty item list still yields a report.
            val date = date?.formatTimestamp(timeZone) ?: return null
            return CarBackgroundReport(
                date = date,
                id = id ?: return null,
                items = items.orEmpty().mapNotNull { it.toZentaLiaReportItem() },
            )
        }

        fun ZentaLiaReportItemResponse.toZentaLiaReportItem(): CarBackgroundReportItem? {
            // A status outside the three known strings, such as "pending", makes this item null,
            // and mapNotNull above drops it.
            return CarBackgroundReportItem(
                name = name ?: return null,
                id = id ?: return null,
                status = when (status) {
                    "unchecked" -> ZentaLiaReportItemStatus.Unchecked
                    "unknown" -> ZentaLiaReportItemStatus.Unknown
                    "checked" -> ZentaLiaReportItemStatus.Checked
                    else -> return null
                },
            )
        }
    }
}
