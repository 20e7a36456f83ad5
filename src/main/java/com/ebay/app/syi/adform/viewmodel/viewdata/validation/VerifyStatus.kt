/*
 * Lists four status values, None, Loading, Error and Verified, carrying no data.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata.validation

enum class VerifyStatus {
    None,
    Loading,
    Error,
    Verified
}
