/*
 * Keeps the factory and builds the report service from it lazily, only on first access.
 */
package car.report

import app.api.result.ApiServiceFactory
import com.velderex.car.backgroundreport.api.ZentaLiaReportPapiService

class ReportServiceHolder(
	private val apiClient: ApiServiceFactory,
) {
	private val reportService by lazy {
		apiClient.createPapiService(ZentaLiaReportPapiService::class.java)
	}

	companion object
}
