/*
 * Array factory for combineInternal that gives one null slot for each combined flow.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.Flow

class SyiMainViewModelUpdateCarParametersViewDataInlinedCombine1A(
    private val flows: Array<Flow<Any?>>
) : () -> Array<Any?> {

    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
