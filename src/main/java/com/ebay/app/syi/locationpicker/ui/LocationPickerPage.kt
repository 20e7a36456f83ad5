/*
 * Renders a location search screen in Compose that is driven by a LocationPickerContract: three of
 * its flows (search state, the isLoading flag and the query) are collected as state, and each user
 * action is passed back to the contract as a call. On first composition the page focuses the query
 * field and shows the keyboard. It then lays out the text field, a fixed "Use current location"
 * row, and below it a suggestion list, a no-results message or an error panel chosen by the search
 * state. A permission dialog appears while isLoading is true, and suggestions are reported back by
 * list index.
 */
package com.ebay.app.syi.locationpicker.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ebay.app.syi.R
import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar

import theme.BodyTextStyles
import theme.TitleTextStyles
import app.theme.ThemeAccessors
import strings.nullIfBlank
import app.ui.systemBarsBottomPadding

import com.ebay.app.syi.locationpicker.contract.LocationPickerContract
import com.ebay.app.syi.locationpicker.contract.LocationPickerUiState as SearchState

/**
 * Holds no state of its own beyond the focus requester, so the contract's flows are the single
 * source for what is shown.
 */
@Composable
fun LocationPickerPage(
    locationPickerContract: LocationPickerContract,
    title: String
) {
    val context = LocalContext.current

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // emissions while the screen is in the background are not drawn until it returns.
    val uiState by locationPickerContract.searchState.collectAsStateWithLifecycle()
    // The permission dialog's visibility is bound to the contract's isLoading flow, so the dialog
    // is open exactly while that flow holds true.
    val isDialogOpen by locationPickerContract.isLoading.collectAsStateWithLifecycle()
    val searchQuery by locationPickerContract.searchQuery.collectAsStateWithLifecycle()

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, this runs once when the page enters composition, not on recomposition. By
    // then the focusRequester is attached to the text field below, so requestFocus has a target.
    // The keyboard controller can be null, in which case only focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    Scaffold(
        modifier = Modifier.systemBarsBottomPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                title = title,
                onClick = { locationPickerContract.onBackPressed() }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .padding(16.dp)
        ) {
            val querySearch = searchQuery
            RenderTextField(
                value = querySearch,
                onValueChange = locationPickerContract::onQueryChanged,
                onClear = locationPickerContract::clearSearch,
                focusRequester = focusRequester
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Shown above the results in every search state, so the current-location option stays
            // reachable even when a search fails.
            LocationItem(
                text = "Use current location",
                iconRes = R.drawable.ic_location_flight,
                textStyle = TitleTextStyles.label,
                onClick = locationPickerContract::onUseCurrentLocation
            )

            // The delegated state is copied into a local val so the branches can smart cast it.
            // Any state not matched here draws nothing below the current-location row.
            when (val uiStateValue = uiState) {
                is SearchState.Success -> {
                    // Each tap reports only the position in uiStateValue.suggestions, so the
                    // contract must resolve it against the same list it emitted.
                    LocationsList(
                        suggestions = uiStateValue.suggestions,
                        onItemClick = locationPickerContract::onLocationSelected
                    )
                }

                is SearchState.NoResults -> {
                    Text(
                        text = uiStateValue.message,
                        style = BodyTextStyles.regular
                    )
                }

                is SearchState.Error -> {
                    // The error panel is centred horizontally and spaced 16dp apart, with 40dp
                    // above and below.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_warning_info),
                            contentDescription = "warning icon",
                            tint = ThemeAccessors.iconColors.warning
                        )
                        Text(
                            text = "Something went wrong",
                            style = TitleTextStyles.title
                        )
                        Text(
                            text = "There was an error loading the data.\nPlease try again later.",
                            style = BodyTextStyles.regular,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // Cancel, outside dismissal and Open settings all call onLocationPermissionRequested. The
        // dialog closes only when the contract sets isLoading to false, because the page keeps no
        // open flag of its own.
        if (isDialogOpen) {
            LocationPermissionDialog(
                onDismiss = locationPickerContract::onLocationPermissionRequested,
                onOpenSettings = {
                    locationPickerContract.onLocationPermissionRequested()
                    openAppSettings(context)
                }
            )
        }
    }
}

/**
 * Supplies fixed text and icon slots for the text field and the permission dialog. None of the
 * lambdas capture anything, so they depend only on the theme styles and the resources.
 */
private object LocationPickerComposables {
    fun getPostcodeHintLambda(): @Composable () -> Unit = {
        Text(text = "Postcode or town", style = BodyTextStyles.regular)
    }

    fun getSearchIconLambda(): @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    /**
     * The RowScope receiver matches the content slot type of Button, so these lambdas can be
     * passed straight in as button content.
     */
    fun getOpenSettingsButtonLambda(): @Composable RowScope.() -> Unit = {
        Text(text = "Open settings", style = TitleTextStyles.label)
    }

    fun getCancelButtonLambda(): @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", style = TitleTextStyles.label)
    }

    fun getPermissionRequiredTitleLambda(): @Composable () -> Unit = {
        Text(text = "Permission required", style = TitleTextStyles.title)
    }

    fun getPermissionHelpTextLambda(): @Composable () -> Unit = {
        Text(
            text = "To use your current location, please allow access in app settings.",
            style = BodyTextStyles.regular
        )
    }
}

/**
 * The field's text comes entirely from value, so the contract must emit each change back through
 * searchQuery for typing to show on screen.
 */
@Composable
private fun RenderTextField(
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester
) {
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        placeholder = LocationPickerComposables.getPostcodeHintLambda(),
        leadingIcon = LocationPickerComposables.getSearchIconLambda(),
        trailingIcon = {
            value.nullIfBlank()?.let {
                // The clear icon is drawn only when nullIfBlank gives a non-null value for the
                // current text.
                Icon(
                    painter = painterResource(id = R.drawable.ic_circle_cross_solid),
                    contentDescription = "clear search icon",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable {
                            // Clearing first pushes an empty string through onValueChange and then
                            // calls onClear, so the contract sees a query change to empty before
                            // the explicit clear.
                            onValueChange("")
                            onClear()
                        }
                )
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = ThemeAccessors.borderColors.focused,
            backgroundColor = ThemeAccessors.backgroundColors.surface
        )
    )
}

/**
 * Both buttons and the dismiss request go to the caller's callbacks, and the dialog does not close
 * itself.
 */
@Composable
fun LocationPermissionDialog(onDismiss: () -> Unit, onOpenSettings: () -> Unit) {
    // onDismissRequest fires on a back press or a tap outside the dialog, and is routed to the
    // same handler as Cancel.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = { Button(onClick = { onOpenSettings() }, content = LocationPickerComposables.getOpenSettingsButtonLambda()) },
        dismissButton = { Button(onClick = { onDismiss() }, content = LocationPickerComposables.getCancelButtonLambda()) },
        title = LocationPickerComposables.getPermissionRequiredTitleLambda(),
        text = LocationPickerComposables.getPermissionHelpTextLambda()
    )
}

/**
 * Serves both the current-location row and each suggestion; only the icon, the text style and the
 * click action differ.
 */
@Composable
private fun LocationItem(
    text: String,
    @DrawableRes iconRes: Int,
    textStyle: TextStyle,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the 16dp vertical padding is part of the touch target and
    // the whole row responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "Location icon",
            modifier = Modifier.size(16.dp),
            tint = ThemeAccessors.contentColors.primary
        )
        Spacer(modifier = Modifier.width(8.dp))
        // copy keeps the given style and replaces only its colour, so the text matches the icon's
        // primary tint.
        Text(
            text = text,
            style = textStyle.copy(
                color = ThemeAccessors.contentColors.primary
            )
        )
    }
}

@Composable
private fun LocationsList(
    suggestions: List<SuggestedLocation>,
    onItemClick: (Int) -> Unit
) {
    LazyColumn {
        // withIndex pairs each suggestion with its position, and that index is all onItemClick
        // receives. Without a key, items are identified by position, and the label is whatever
        // toString returns for each suggestion.
        items(suggestions.withIndex().toList()) { (index, suggestion) ->
            LocationItem(
                text = suggestion.toString(),
                iconRes = R.drawable.ic_location_green,
                textStyle = BodyTextStyles.regular,
                onClick = { onItemClick(index) }
            )
        }
    }
}

// Opens the system details screen of this app, where the location permission can be granted.
fun openAppSettings(context: Context) {
    // The package URI selects whose details screen opens; packageName names the app that owns this
    // context.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}
