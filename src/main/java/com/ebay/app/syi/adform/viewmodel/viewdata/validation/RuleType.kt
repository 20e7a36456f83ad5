/*
 * Declares two rule kinds, MustMatch and MustNotMatch, with no attached data.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata.validation

enum class RuleType {
    MustMatch,
    MustNotMatch
}
