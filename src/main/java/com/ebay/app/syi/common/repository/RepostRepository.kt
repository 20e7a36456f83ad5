/*
 * Turns the service's bump-up availability lookup into a Flow that emits one Boolean.
 */
package com.ebay.app.syi.common.repository

import com.ebay.app.syi.common.remoteservice.papi.repost.RepostService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class RepostRepository(private val repostService: RepostService) {
    fun isBumpUpAvailable(adId: String):Flow<Boolean> {
        return flow {
            emit(repostService.getBumpUpAddonAvailability(adId))
        }.map {
            // A null flag counts as unavailable.
            it.isBumpUpAvailable == true
        }.catch {
            emit(false)
        }
    }
}
