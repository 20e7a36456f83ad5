/*
 * Holds the details page's error state and help-dialog state, and runs its network work. Parameter
 * updates go through ParameterUpdateHelper and pet source ID checks go through the repository,
 * both in viewModelScope, so they stop when the view model is cleared. Failures that carry no
 * field-level message surface as one generic string through errorMessage.
 */
package com.ebay.app.syi.adform.ui.details

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.adform.ui.events.BackendValidationEvent
import com.ebay.app.syi.adform.viewmodel.clearVerifyStatus
import com.ebay.app.syi.adform.viewmodel.setErrorMessage
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData
import com.ebay.app.syi.motors.viewmodel.ParameterUpdateHelper
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import adform.viewdata.GroupViewData

class SyiDetailsViewModel(
    private val repository: FalconPapiRepository
) : ViewModel() {

    private val mutableErrorMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String> = mutableErrorMessage

    /**
     * Compose state read by the fragment's content; a non-null value shows the help dialog.
     */
    var helpDialogState: HelpViewData? by mutableStateOf(null)

    /**
     * The lambda given to the helper posts the generic error when a parameter update fails.
     */
    private val parameterUpdateHelper = ParameterUpdateHelper(repository) {
        postError()
    }

    private fun postError() {
        // The same fixed text is posted for every failure; LiveData hands the latest value to any
        // new observer.
        mutableErrorMessage.value = "Fail to get the data, please try again"
    }

    fun updateParameters(root: FormField, theOtherRoot: GroupViewData?, trigger: CommonViewData) {
        parameterUpdateHelper.updateCarParameters(root, theOtherRoot, trigger, viewModelScope)
    }

    fun verifyPetSourceId(
        root: FormField,
        backendValidationEvent: BackendValidationEvent
    ) {
        // Each call starts a new collection without cancelling earlier ones; each emitted value
        // becomes the error message of the field with uiId.
        repository.validatePetSourceId(backendValidationEvent.parameterInfo)
            .onEach {
                root.setErrorMessage(backendValidationEvent.uiId, it)
            }.catch {
                val validationErrorMessage = it.extractErrorMessage()
                // A failure with an extractable message is shown on the field itself; otherwise
                // the generic error is posted and the field's verify status is reset.
                if (validationErrorMessage != null) {
                    root.setErrorMessage(backendValidationEvent.uiId, validationErrorMessage)
                } else {
                    postError()
                    root.clearVerifyStatus(backendValidationEvent.uiId)
                }
            }.launchIn(viewModelScope)
    }
}
