package com.ebay.app.syi.locationpicker.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Collection of composable content lambdas for the location picker UI.
 * Each lambda is created once and shared.
 */
internal object LocationPickerComposables {

    /**
     * Hint text displayed when the search field is empty.
     */
    val postcodeHint: @Composable () -> Unit = PostcodeHintContent.instance

    /**
     * Search icon displayed in the text field.
     */
    val searchIcon: @Composable () -> Unit = SearchIconContent.instance

    /**
     * "Open Settings" button in permission dialog.
     */
    val openSettingsButton: @Composable RowScope.() -> Unit = OpenSettingsButtonContent.instance

    /**
     * "Cancel" button in permission dialog.
     */
    val cancelButton: @Composable RowScope.() -> Unit = CancelButtonContent.instance

    /**
     * Title text for permission required dialog.
     */
    val permissionRequiredTitle: @Composable () -> Unit = PermissionRequiredTitleContent.instance

    /**
     * Help text for permission required dialog.
     */
    val permissionHelpText: @Composable () -> Unit = PermissionHelpTextContent.instance
}
