/*
 * Holds the section data that buildContentState assembles for a listing. A null section means
 * buildContentState chose not to build it; for example, performance and bottomBar are null
 * whenever the status is not ACTIVE.
 */
package com.ebay.app.velbemex.viewmodels

import velbemex.actions.VelbeMexActionDef
import app.velbemex.heading.VelbeMexHeadingSectionData
import performance.PerformanceSectionData
import seller.profile.SellerProfileSectionData

data class VelbeMexContentState(
    val imageUrls: List<String>,
    val actionDefs: List<VelbeMexActionDef>,
    val heading: VelbeMexHeadingSectionData,
    val performance: PerformanceSectionData?,
    val listingExpiry: VelbeMexListingExpiry?,
    val addOns: VelbeMexAddOns?,
    val description: String?,
    val summaryInfo: ListingSummaryState?,
    val ppsrCard: SellerCardState?,
    val sellerProfile: SellerProfileSectionData?,
    val bottomBar: BottomBarState?,
    val helpDialog: AddOnHelpDialogInfo?
)
