/*
 * Loads a ZentaLia report by id. requestZentaLiaInfo collects the repository's flow in
 * viewModelScope and writes each emitted report into state. Separately, loading exposes the
 * LiveData of a LoadingState tracker, which reset clears.
 */
package com.ebay.app.search.vip.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import carreports.ZentaLiaReportInfo
import com.velderex.car.backgroundreport.api.ZentaLiaReportRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loading.LoadingState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VipViewModel : ViewModel(), KoinComponent {
    private val repository: ZentaLiaReportRepository by inject()

    private val mutableState = MutableLiveData<ZentaLiaReportInfo>()
    val state: LiveData<ZentaLiaReportInfo> = mutableState

    private val loader = LoadingState()
    val loading: LiveData<Boolean> = loader.getLiveData()

    fun reset() {
        loader.reset()
    }

    /**
     * Each call starts a new collection, and earlier collections are not cancelled, so repeated
     * calls can all write to state; every collection ends when viewModelScope is cancelled as the
     * ViewModel is cleared.
     */
    fun requestZentaLiaInfo(zentaLiaReportId: String) {
        repository.getZentaLiaReport(zentaLiaReportId)
            .onEach { reportInfo -> mutableState.value = reportInfo }
            .launchIn(viewModelScope)
    }
}
