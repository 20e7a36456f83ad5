/*
 * Holds the enquiry form's screen state as one immutable value; every field has a default, so
 * EnquireFormUiState() is a non-loading, error-free starting state.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

data class EnquireFormUiState(
    val inputFields: List<InputField>  = arrayListOf(),
    val headerTitle: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,

    val errorMessage: String = "",
    val isLocationDropdownExpanded: Boolean = false,
    val isAutoRecordPromotionalSectionVisible: Boolean = false,
    val successMessage: String = "",
    val viewMoreButtonLabel: String = ""
)
