package com.ebay.app.velbemex.viewmodels

/** The salary line shown with the price of a job listing. */
data class AdTitleInfo(
    val detail: String
)
