/*
 * Builds a BackendValidation from component attributes, starting at VerifyStatus.None with no
 * error message.
 */
package validation

import app.component.ComponentAttributes
import app.syi.fielditem.UrlParameterInfo
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

/**
 * Returns null, meaning the field gets no server check, when verificationInfo, any of its
 * invalidText, validText, url or paramsInfo, or the given initErrorMessage is null.
 */
fun ComponentAttributes.createBackendValidation(initErrorMessage: String?): BackendValidation? {
    val verificationInfo = verificationInfo ?: return null
    val invalidText = verificationInfo.invalidText ?: return null
    val validText = verificationInfo.validText ?: return null
    val url = verificationInfo.url ?: return null
    val compInfo = verificationInfo.paramsInfo ?: return null
    // This check lets Kotlin smart-cast initErrorMessage to non-null for the constructor.
    initErrorMessage ?: return null
    return BackendValidation(
        urlParameterInfo = UrlParameterInfo(url, compInfo),
        buttonTextInvalid = invalidText,
        buttonTextValid = validText,
        statusInit = VerifyStatus.None,
        initErrorMessage = initErrorMessage,
        errorMessage = null
    )
}
