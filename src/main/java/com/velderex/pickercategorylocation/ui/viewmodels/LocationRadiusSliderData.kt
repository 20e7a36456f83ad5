package com.velderex.pickercategorylocation.ui.viewmodels

/**
 * Holds all the necessary data to be displayed in the Location SeekBar Radius Slider
 *
 */
data class LocationRadiusSliderData(
    val values: List<String>,
    val defaultCurrentValue: Int,
    val to: String,
    val from: String
)
