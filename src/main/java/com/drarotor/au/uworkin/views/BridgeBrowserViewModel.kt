/*
 * Holds the load state and the chosen redirect URL for the bridge screen. loadRedirectInfo
 * collects the repository flow: it sets Loading on start, then picks the URL that matches the
 * action type. A non-blank URL is published, while a blank URL or any upstream failure ends in
 * Error. Both values are exposed read-only as StateFlows that the activity collects.
 */
package com.drarotor.au.uworkin.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.uworkin.common.UworkinActionType
import com.drarotor.au.uworkin.common.repository.BackendState
import com.drarotor.au.uworkin.common.repository.PapiRepository
import com.drarotor.au.uworkin.common.repository.RedirectionInfo
import com.velderex.ads.AdDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.AppLogger

class BridgeBrowserViewModel(
    private val repository: PapiRepository
) : ViewModel() {

    private val mutableRedirectUrl = MutableStateFlow<String?>(null)
    /**
     * Stays null until a non-blank URL is found, and keeps its last value after a later failure.
     */
    val redirectUrl = mutableRedirectUrl as StateFlow<String?>

    private val mutableBackendState = MutableStateFlow(BackendState.Normal)
    val backendState = mutableBackendState as StateFlow<BackendState>

    /**
     * The when covers every enum value, so adding an action type fails to compile until it is
     * mapped here.
     */
    private fun selectRedirectUrl(redirectionInfo: RedirectionInfo, actionType: UworkinActionType): String? {
        return when (actionType) {
            UworkinActionType.ACTION_TYPE_DEFAULT -> redirectionInfo.defaultUrl
            UworkinActionType.ACTION_TYPE_MANAGE_AD -> redirectionInfo.manageAdUrl
            UworkinActionType.ACTION_TYPE_APPLY -> redirectionInfo.applyUrl
            UworkinActionType.ACTION_TYPE_EDIT -> redirectionInfo.editUrl
            UworkinActionType.ACTION_TYPE_SYI -> redirectionInfo.syiUrl
            UworkinActionType.ACTION_TYPE_MY_AD_PROFILE -> redirectionInfo.myAdProfileUrl
        }
    }

    /**
     * Each call starts a new collection in viewModelScope, so it is cancelled when the view model
     * is cleared.
     */
    fun loadRedirectInfo(adDetails: AdDetails?, actionType: UworkinActionType?) {
        if (actionType == null) {
            AppLogger.log("actionType is null")
            mutableBackendState.value = BackendState.Error
            return
        }
        // With null adDetails, both the id and the title passed on are null.
        repository.getRedirectionInfo(adDetails?.id, adDetails?.title)
            .onStart { mutableBackendState.value = BackendState.Loading }
            .onEach {
                // This is set before the URL is checked, so a blank URL moves the state briefly to
                // Normal and then to Error.
                mutableBackendState.value = BackendState.Normal
                val url = selectRedirectUrl(it, actionType)
                // A missing or blank URL ends up in catch and shows the error state
                if (url.isNullOrBlank()) {
                    throw NullPointerException("Redirect URL is null")
                }
                mutableRedirectUrl.value = url
            }.catch {
                mutableBackendState.value = BackendState.Error
            }.launchIn(viewModelScope)
    }


}
