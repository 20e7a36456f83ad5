/*
 * Identifies each calculator field; NONE and NEED_TO_BORROW accept no typed input.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

enum class InputFieldType {
    NONE,
    CAR_COST,
    DEPOSIT,
    NEED_TO_BORROW,
    INTEREST_RATE,
    LOAN_TERM
}
