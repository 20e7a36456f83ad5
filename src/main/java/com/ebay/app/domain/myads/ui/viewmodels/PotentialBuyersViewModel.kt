/*
 * Loads the potential buyers for an ad and user, tracks which one is picked, and turns that choice
 * into a contact or dismissal state published through uiState. loadPotentialBuyers stores the ids
 * and posts Loaded, Empty or an error state. onBuyerSelected marks the chosen buyer in the
 * repository's shared buyersLiveData list and posts Ready. contactBuyer then reads the current
 * state to pick an outcome and logs analytics. onAttach must run before loading or contacting,
 * because both read the lateinit context.
 */
package com.ebay.app.domain.myads.ui.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import states.RateOnDeleteScreenStates
import dispatchers.Dispatcher
import com.ebay.app.domain.myads.R
import com.ebay.app.domain.myads.api.PotentialBuyersRepository
import com.ebay.app.domain.myads.api.PotentialBuyersResult
import kotlinx.coroutines.launch
import network.ApiError
import analytics.AnalyticsHelper
import model.SelectedUser

internal class PotentialBuyersViewModel(
    private val potentialBuyersRepository: PotentialBuyersRepository,
    private val dispatcherProvider: Dispatcher,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel() {

    /**
     * userId and adId are set only by a load where both ids are non-null. They are read back when
     * building the Contact state and the analytics event.
     */
    private var userId: String? = null
    private var adId: String? = null
    private var selectedBuyer: SelectedUser? = null
    /**
     * Position of the selected buyer in the shared list, reported as the analytics position. It
     * stays null until a selection matches a list entry.
     */
    private var selectedIndex: Int? = null
    private val mutableState: MutableLiveData<RateOnDeleteScreenStates> = MutableLiveData()
    lateinit var context: Context

    val uiState: LiveData<RateOnDeleteScreenStates> = mutableState


    /**
     * Runs on the io dispatcher, so every state change here goes through postValue.
     */
    fun loadPotentialBuyers(adId: String?, userId: String?) {
        viewModelScope.launch(dispatcherProvider.io()) {
            // If either id is missing, the result is null and falls to the else branch, which
            // posts Error without calling the repository.
            if (userId == null || adId == null) {
                null
            } else {
                this@PotentialBuyersViewModel.userId = userId
                this@PotentialBuyersViewModel.adId = adId
                potentialBuyersRepository.getPotentialBuyers(adId, userId)
            }.let { result ->
                when (result) {
                    is PotentialBuyersResult.Success -> {
                        val buyers = result.data.buyers
                        // A success with a null or empty buyer list shows Empty and logs no
                        // analytics.
                        if (buyers.isNullOrEmpty()) {
                            mutableState.postValue(RateOnDeleteScreenStates.Empty)
                        } else {
                            mutableState.postValue(RateOnDeleteScreenStates.Loaded(result.data.toPotentialBuyers(context)))
                            // Shares the mapped list through the repository, so the selection and
                            // contact code below can read and mark it later.
                            potentialBuyersRepository.buyersLiveData.postValue(result.data.toPotentialBuyers(context))
                            analyticsHelper.logPurchaserAsked()
                        }
                    }
                    is PotentialBuyersResult.Error -> {
                        // Only an Unauthorized cause gets its own state; every other error becomes
                        // Failed.
                        if (result.error.cause is ApiError.Unauthorized) {
                            mutableState.postValue(RateOnDeleteScreenStates.Unauthorized)
                        } else {
                            mutableState.postValue(RateOnDeleteScreenStates.Failed)
                        }
                    }
                    else -> {
                        mutableState.postValue(RateOnDeleteScreenStates.Error)
                    }
                }
            }
        }
    }

    /**
     * Clears isSelected on any buyers already held by the repository, so a reattached screen
     * starts with no highlighted row. selectedBuyer and selectedIndex keep their old values.
     */
    fun onAttach(context: Context) {
        this.context = context
        clearSelections()
    }

    /**
     * Ready is posted after the Loaded post made inside applySelection, and contactBuyer acts on a
     * selection only in the Ready state.
     */
    fun onBuyerSelected(potentialBuyer: SelectedUser) {
        applySelection(potentialBuyer)
        mutableState.postValue(RateOnDeleteScreenStates.Ready)
    }

    fun contactBuyer() {
        // Branches on the last published state. Ready leads to a contact or Empty, the loading,
        // idle and empty states dismiss the screen, and any other state is ignored.
        when (mutableState.value) {
            RateOnDeleteScreenStates.Ready -> {
                // A buyer whose label matches the someone_else string, or an external buyer, posts
                // Empty instead of a Contact state.
                if (selectedBuyer?.displayName == context.getString(R.string.someone_else)) {
                    // if they chose "Someone Else"
                    mutableState.postValue(RateOnDeleteScreenStates.Empty)
                } else if (selectedBuyer?.isExternal!!) {
                    mutableState.postValue(RateOnDeleteScreenStates.Empty)
                } else {
                    val buyer = selectedBuyer
                    val adId = adId
                    val userId = userId
                    // If the buyer, adId or userId is missing, null is posted as the state.
                    mutableState.postValue(
                        if (buyer != null && adId != null && userId != null) {
                            RateOnDeleteScreenStates.Contact(buyer, adId, userId)
                        } else null
                    )
                }
                // The selection event is logged whatever outcome was posted above, but only when
                // all five values are known. For example, picking the second of four buyers gives
                // position 1 and listSize 4.
                val userId = userId
                val adId = adId
                val type: String? = selectedBuyer?.type
                val position: Int? = selectedIndex
                val listSize: Int? = potentialBuyersRepository.buyersLiveData.value?.buyers?.size
                if (userId != null && adId != null && type != null && position != null && listSize != null) {
                    val buyersLabel: String = selectedBuyer?.displayName!!
                    val eventData: String? = analyticsHelper.buildPurchaserSelectedEvent(
                        adId,
                        userId,
                        type,
                        position,
                        listSize,
                        buyersLabel
                    )
                    // The helper can return null, and then nothing is logged.
                    if (eventData != null) {
                        analyticsHelper.logPurchaserSelected(eventData)
                    }
                }
            }
            RateOnDeleteScreenStates.Loading,
            RateOnDeleteScreenStates.Idle,
            RateOnDeleteScreenStates.Empty -> {
                mutableState.postValue(RateOnDeleteScreenStates.Dismissed)
            }

            else -> {
                // Do nothing for other states
            }
        }
    }

    private fun clearSelections() {
        potentialBuyersRepository.buyersLiveData.value?.buyers?.forEach { buyer -> buyer.isSelected = false }
    }

    /**
     * Sets isSelected on exactly the list entries equal to the chosen buyer and stores the index
     * of its first occurrence. A buyer that is not in the list clears every mark and leaves
     * selectedIndex unchanged.
     */
    private fun applySelection(potentialBuyer: SelectedUser) {
        selectedBuyer = potentialBuyer
        potentialBuyersRepository.buyersLiveData.value?.let { buyers ->
            buyers.buyers?.forEach { buyer ->
                buyer.isSelected = potentialBuyer == buyer
                if (potentialBuyer == buyer) {
                    selectedIndex = buyers.buyers?.indexOf(potentialBuyer)
                }
            }
        }

        // Republishes the shared list as Loaded so the screen redraws with the new marks.
        potentialBuyersRepository.buyersLiveData.value?.let { mutableState.postValue(RateOnDeleteScreenStates.Loaded(it)) }
    }
}
