/*
 * Wraps a category fetch as either an API outcome or no result.
 */
package com.velderex.categorylocation.api.models

import app.api.result.ApiOutcome

sealed class CategoryResult : HierarchicalItemResult {

    class ApiFetch(val apiResult: ApiOutcome) : CategoryResult()

    object NoResult : CategoryResult()
}
