/*
 * Names the two rule kinds: a value must match, or must not match.
 */
package com.ebay.app.syi.remote.viewdataprovider.viewdata.validation

enum class RuleType {
    MustMatch,
    MustNotMatch,
}
