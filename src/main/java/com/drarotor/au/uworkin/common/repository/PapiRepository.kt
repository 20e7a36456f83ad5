/*
 * Wraps the redirect-info call in a cold Flow and converts the network response into a
 * RedirectionInfo.
 */
package com.drarotor.au.uworkin.common.repository

import com.drarotor.au.uworkin.common.api.PapiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import utils.formatJobId

class PapiRepository(private val papiService: PapiService) {

    /**
     * The request runs only when the returned flow is collected, and again on every collection; a
     * null jobId is handed to formatJobId rather than rejected here.
     */
    fun getRedirectionInfo(jobId: String?, title: String?): Flow<RedirectionInfo> {
        return flow {
            emit(papiService.getRedirectInfo(formatJobId(jobId), title))
        }.map {
            // Fields are copied one to one, so the view model can read the same set of URLs
            // without depending on the network response type.
            RedirectionInfo(
                it.id,
                it.applyUrl,
                it.defaultUrl,
                it.manageAdUrl,
                it.editUrl,
                it.syiUrl,
                it.myAdProfileUrl
            )
        }
    }

}
