/*
 * Holds the state of a field that needs a server check: where the request goes, the button labels,
 * and which error to show for each VerifyStatus. status is backed by Compose state, so setting it
 * recomposes anything that reads status, buttonText or getErrorMessage. errorMessage is a plain
 * var, so changing only that value triggers no recomposition.
 */
package validation

import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.UrlParameterInfo
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

data class BackendValidation(
    val urlParameterInfo: UrlParameterInfo,
    private val buttonTextInvalid: String,
    val buttonTextValid: String,
    private val statusInit: VerifyStatus,
    private val initErrorMessage: String,
    var errorMessage: String?
) {
    /**
     * Seeded once from statusInit, and every later change goes through status.
     */
    private val statusState = mutableStateOf(statusInit)

    var status: VerifyStatus
        get() = statusState.value
        set(value) {
            statusState.value = value
        }

    val buttonText: String
        get() {
            if (status == VerifyStatus.Verified)
                return buttonTextValid
            return buttonTextInvalid
        }

    /**
     * With status None, a focused field gets null and an unfocused one gets initErrorMessage.
     * Error returns errorMessage, which may itself be null. Loading and Verified always return
     * null.
     */
    fun getErrorMessage(isFocus: Boolean): String? =
        when (status) {
            VerifyStatus.None -> {
                if (isFocus)
                    null
                else initErrorMessage
            }

            VerifyStatus.Loading -> null
            VerifyStatus.Error -> {
                errorMessage
            }

            VerifyStatus.Verified -> null
        }
}
