/*
 * Wraps a CategoryViewData in a private field that only this class can read.
 */
package com.ebay.app.syi.adform.ui.events

import adform.viewdata.CategoryViewData

class CategoryDataEvent(private val categoryViewData: CategoryViewData) : UiEvent
