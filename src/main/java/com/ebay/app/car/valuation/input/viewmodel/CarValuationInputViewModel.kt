/*
 * Drives a car valuation input screen. It loads cascading parameter levels from the repository as
 * a Flow into one shared CarParameterGroup, and republishes that same group through
 * selectionState. It also runs manual or registration-based valuations through Rx calls on the
 * model. Each valuation sets uiState to Loading, then to Success or an error item, and on success
 * publishes the result to valuationInfo.
 */
package com.ebay.app.car.valuation.input.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.car.valuation.input.model.CarParameterRepository
import com.ebay.app.car.valuation.input.model.CarValuationModel
import com.ebay.app.common.data.ApiProxy
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import rxhelpers.subscribeWithCallbacks

class CarValuationInputViewModel(
    private val model: CarValuationModel = CarValuationModel(),
    private val carParameterRepository: CarParameterRepository = CarParameterRepository(ApiProxy.getSharedInstance()),
) : ViewModel() {

    private val _valuationInfo = MutableLiveData<CarValuationInfo>()
    private val _uiState = MutableLiveData<CarParameterItem>()
    /**
     * Set only by updateSubmitEnabled: true when both the registration number and the state are
     * non-blank.
     */
    private val _loading = MutableLiveData<Boolean>()
    private val _selection = CarParameterGroup()  // 维护参数列表
    private val _selectionState = MutableLiveData(_selection)  // 维护View视图列表

    val valuationInfo: LiveData<CarValuationInfo> get() = _valuationInfo
    val uiState: LiveData<CarParameterItem> get() = _uiState
    val loading: LiveData<Boolean> get() = _loading
    val selectionState: LiveData<CarParameterGroup> get() = _selectionState

    val selection
        get() = _selection

    private val disposables = CompositeDisposable()

    // 主动触发 下一级参数
    fun loadNextLevel(parameterMap: Map<String, String> = selection.parameterMap) {
        // The number of parameters already chosen is the level the fetched list fills. For
        // example, a map with two entries stores the result at level 2.
        val parameterLevel = parameterMap.size
        carParameterRepository.getCarParameters(parameterMap)
            .onEach { parameterList ->
                selection.setCarParameters(parameterLevel, parameterList)
                // With a single option, that option is selected automatically. This goes through
                // selectParameter, so it may trigger the next loadNextLevel in turn.
                if (parameterList.size == 1) {
                    selectParameter(parameterLevel, 1)
                }
                else {
                    publishSelection()
                }
            }
            .catch { e ->
                selection.setError(parameterLevel, e.toErrorItem(ErrorSenderType.ParameterSender))
                // The error is stored at the failing level and published like a normal list, so
                // the view can show it in place.
                publishSelection()
            }
            .launchIn(viewModelScope) // Kotlin Flow
    }

    // 主动触发 手动估值操作
    fun startManualValuation() {
        val selectedId = selection.selectedId

        // 没有选中的参数时不估值
        val parameterId = selectedId ?: return
        _uiState.value = CarParameterItem.Loading(ErrorSenderType.ParameterSender)
        disposables.add(model.manualValuation(parameterId)
            .subscribeWithCallbacks({ result ->
                _uiState.value = CarParameterItem.Success(ErrorSenderType.ParameterSender)
                _valuationInfo.value = result.toValuationInfo(
                    source = "Manual",
                )
            }, { e ->
                _uiState.value = e.toErrorItem(ErrorSenderType.ParameterSender)
            }))
    }

    private var registrationNumber = ""

    fun setRegistrationNumber(value: String) {
        registrationNumber = value
        updateSubmitEnabled()
    }

    private var state = ""

    fun setState(value: String) {
        state = value
        updateSubmitEnabled()
    }

    private fun updateSubmitEnabled() {
        // Both setters call this, so the flag always reflects the latest pair of values.
        _loading.value = registrationNumber.isNotBlank()
                && state.isNotBlank()
    }

    fun getRegistrationNumber() = registrationNumber
    fun getState() = state

    // 主动触发 rego识别操作
    fun startRegoValuation() {
        _uiState.value = CarParameterItem.Loading(
            ErrorSenderType.RegoNumberSender(registrationNumber))

        // Uses the registration number and state as currently set. It runs even if either is
        // blank.
        disposables.add(model.regoValuation(registrationNumber, state)
            .subscribeWithCallbacks({ result ->
                _uiState.value = CarParameterItem.Success(ErrorSenderType.RegoNumberSender(registrationNumber))
                _valuationInfo.value = result.toValuationInfo(
                    source = "Rego",
                    state = state,
                    registrationNumber = registrationNumber,
                )
            },{ e ->
                _uiState.value = e.toErrorItem(ErrorSenderType.RegoNumberSender(registrationNumber))
            }))
    }

    // 主动触发 选择参数
    fun selectParameter(parameterIndex: Int, selectIndex: Int){
        when(selection.select(parameterIndex, selectIndex)){
            SelectResult.NeedGetNextLevelParameter ->{
                loadNextLevel()
            }
            SelectResult.JustUpdateCurrent ->{
                publishSelection()
            }
            // Nothing is published, so observers are not notified.
            SelectResult.NoChange ->{

            }
        }
    }

    private fun publishSelection(){
        // Posts the same mutated instance each time. postValue can be called from any thread and
        // applies later on the main thread.
        _selectionState.postValue(_selection)
    }

    override fun onCleared() {
        // Disposes the pending Rx valuation calls. Flow collection ends with viewModelScope.
        disposables.clear()
        super.onCleared()
    }
}
