package com.ebay.app.velbemex.viewmodels

/**
 * Loading state of the snapshot tabs: not requested yet, loading, loaded or failed.
 */
sealed class DataState {
    object IdleState : DataState()
    object LoadingState : DataState()
    data class SuccessState(val data: SnapshotTabsData) : DataState()
    object ErrorState : DataState()
}
