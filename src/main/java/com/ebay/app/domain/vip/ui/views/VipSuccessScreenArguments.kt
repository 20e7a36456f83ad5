/*
 * Bundles the scroll, padding, bottom-sheet and coroutine state, the ad details, the view models
 * and the navigators into one immutable value, so they can be passed as a single argument.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.AdDetails2
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.velderex.profile.ui.ProSellerProfileViewModel
import kotlinx.coroutines.CoroutineScope
import similarads.SimilarAdsNavigation
import calls.CallLauncher
import vip.navigation.VipPageNavigator

/**
 * Only makeOfferUiState may be null, so callers must supply every other value. Because this is a
 * data class, equals and copy work field by field, and copy can replace one value while keeping
 * the rest.
 */
data class VipSuccessScreenArguments (val scrollState:ScrollState,
                                      val paddingValues: PaddingValues,
                                      val modalBottomSheetState: ModalBottomSheetState,
                                      val scope: CoroutineScope,
                                      val adDetails: AdDetails2,
                                      val viewModel: VipViewModel,
                                      val vipNavigation: VipPageNavigator,
                                      val userProfileNavigation: CallLauncher,
                                      val similarAdsNavigation: SimilarAdsNavigation,
                                      val proSellerProfileViewModel: ProSellerProfileViewModel,
                                      val navigatorData: NavigatorData,
                                      val makeOfferUiState: MakeOfferUiState?)
