package com.ebay.app.domain.vip.api

import com.ebay.app.domain.vip.api.repositories.VipAdDetailsRepository
import com.ebay.app.domain.vip.api.repositories.VipSellerRepository
import com.ebay.app.domain.vip.ui.views.VipLoadData
import com.velderex.ads.AdDetails
import com.velderex.car.backgroundreport.api.ZentaLiaReportRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import velbemex.VelbeMexExtension
import vipdetails.VipDetailsResult

class VipRepository(
    private val vipAdDetailsRepository: VipAdDetailsRepository,
    private val zentaLiaReportRepository: ZentaLiaReportRepository,
    private val sellerRepository: VipSellerRepository,
    private val velbeMexNavigation: VelbeMexExtension
) {
    // Load the ad details for the given ad from the repository
    fun loadAdDetails(adId: String, userId: String?): AdDetails? {
        return vipAdDetailsRepository.peekAdDetails(adId, userId)
    }

    // Get the VIP details by combining the ad details with the seller data, the car background report and the seller name
    fun getVipDetails(adLoading: VipLoadData): Flow<VipDetailsResult> {
        // A user id is passed only for the seller's own ad; other ads load with a null user.
        val userId = if (adLoading.isSellerAd()) adLoading.getUserId() else null

        // Each new ad details emission cancels the previous combine. combine emits only after all
        // three sources have emitted, so the seller name flow holds back output even though its
        // value is discarded.
        return vipAdDetailsRepository.getAdDetails(adLoading, userId)
            .flatMapLatest { adDetails ->
                combine(
                    sellerRepository.getAdStatus(adLoading.getAdId(), userId),
                    zentaLiaReportRepository.getZentaLiaInfo(adDetails.toZentaLiaId()),
                    getSellerName(adLoading.isSellerAd(), adDetails),
                ) { adStatusCounts, zentaLiaReport, _ ->
                    adDetails.toVipDetailsResult(zentaLiaReport, adLoading, adStatusCounts)
                }
            }
            .catch { throwable ->
                AppLogger.error(throwable)
                // An upstream failure becomes one error result, and the flow then completes
                // instead of throwing to the collector.
                emit(throwable.toErrorResult())
            }
            .distinctUntilChanged()
    }

    // Record the source for the given ad
    fun saveAdSource(adId: String, source: String? = null): Flow<Unit> =
        vipAdDetailsRepository.incrementCounter(adId, source)

    // Retrieve the seller name, but only for the seller's own ad
    fun getSellerName(isSeller: Boolean, adDetails: AdDetails): Flow<String> {
        return when (isSeller) {
            true -> velbeMexNavigation.getSellerName(adDetails)
            // Other sellers' ads emit an empty name at once so the combine is not held back.
            false -> flowOf("")
        }
    }

    // Update the ad status via the seller repository, then apply the new status to the ad details on each emission
    fun updateAdStatus(userId: String, adId: String, status: String): Flow<Unit> {
        return sellerRepository.updateAdStatus(userId, adId, status)
            .onEach {
                // Runs only after the remote update emits; if that flow fails, the stored status
                // is left unchanged.
                vipAdDetailsRepository.updateStatus(adId, userId, status)
            }
    }
}
