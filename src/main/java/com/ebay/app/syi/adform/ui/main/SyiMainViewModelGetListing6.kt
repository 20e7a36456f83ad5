/*
 * Applies one loaded form group to the sell-your-item screens. It fills vehicle data from the
 * shared regoLookupState, merges page data, registers the group with the shared view model and
 * caches it by category id. It then may merge legacy saved data and fills the shared category
 * chain if it is still empty. Finally it updates the category field and records a details entry
 * before publishing the group through mutableViewData.
 */
package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.mergeFromOtherPage
import com.ebay.app.syi.adform.viewmodel.mergeSavedData
import com.ebay.app.syi.adform.viewmodel.recordDetailsEntryFor
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.pre.viewmodel.getCategoryListFor
import com.ebay.app.syi.pre.viewmodel.toTreeState
import logging.Logger
import app.motors.vehicleinfo.VehicleInfoViewData
import app.motors.vehicleinfo.VehiclePriceViewData
import adform.viewdata.CategoryViewData
import adform.viewdata.GroupViewData

/**
 * Handles each group view data emitted while getting the listing.
 */
internal class SyiMainViewModelGetListing6(
    private val sharedViewModel: SellYourItemSharedViewModel,
    private val viewModel: SyiMainViewModel,
    private val categoryId: String,
    private val needUpdateWithLegacyData: Boolean,
    private val savedSyiData: SavedSyiData?
) {
    suspend operator fun invoke(groupViewData: GroupViewData) {
        Logger.info("onEach is running on CurrentThread: ${Thread.currentThread().name}")
        // Vehicle fields change only when a rego lookup value is present. If the vehicle-info or
        // vehicle-price component is absent, it is skipped without error.
        sharedViewModel.regoLookupState.value?.let { regoVehicle ->
            val vehicleInfoViewData = groupViewData.findFirstOfType<VehicleInfoViewData> { true }
            vehicleInfoViewData?.setVehicleInfo(regoVehicle)

            val vehiclePriceViewData = groupViewData.findFirstOfType<VehiclePriceViewData> { true }
            vehiclePriceViewData?.setPriceRange(regoVehicle.priceRange)
        }

        groupViewData.mergeFromOtherPage(null)

        sharedViewModel.setAdForm(groupViewData)

        // The group is stored under categoryId, so a later group for the same category replaces
        // this one.
        viewModel.categoryPriceGroups[categoryId] = groupViewData

        if (needUpdateWithLegacyData) {
            savedSyiData?.let { syiData ->
                groupViewData.mergeSavedData(syiData)
            }
        }

        val categoryViewData = groupViewData.findFirstOfType<CategoryViewData> { true }

        // The chain is built only while the shared list is empty. If toTreeState or
        // getCategoryListFor returns null, the list stays empty and is tried again on the next
        // group.
        if (sharedViewModel.categories.isEmpty()) {
            viewModel.categoryRepository.toTreeState()?.let { root ->
                getCategoryListFor(root, categoryId)?.let { cats ->
                    sharedViewModel.categories.addAll(cats)
                }
            }
        }

        val last = sharedViewModel.categories.lastOrNull()

        val categoryName = last?.categoryName
        // For categories [A, B, C, D, E], drop(2) leaves [C, D, E] and dropLast(1) leaves [C, D],
        // giving "C > D" with name E. With four or fewer entries the path is shorter, down to an
        // empty string.
        val categoryPath =
            sharedViewModel.categories.drop(2).dropLast(1).joinToString(" > ") { cat -> cat.categoryName }

        // With no categories there is no name, so the category field keeps its current text.
        if (categoryName != null) {
            categoryViewData?.update(categoryPath, categoryName, categoryId)
        }

        groupViewData.recordDetailsEntryFor()

        // This is set last, so observers get the group only after every merge and update above.
        viewModel.mutableViewData.value = groupViewData
    }
}
