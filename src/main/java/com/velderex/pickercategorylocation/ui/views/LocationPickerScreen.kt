/*
 * Builds a Compose location picker screen whose state and actions both live in
 * LocationPickerViewModel. LocationPickerScreen collects the view model's state and hasText flows
 * and forwards its error messages to a snackbar. It shows a permission dialog while the state
 * reports a denial, and wraps LocationPickerBody in a Scaffold that has a back bar and an Apply
 * button. The body renders search, a current-location cell, recent locations and, once the view
 * model reports it is applied, a radius slider. Every user action is passed straight to a view
 * model method, and the composables keep only scroll and scaffold state of their own.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.icons.IconScope
import app.icons.LocationFlight
import app.icons.PinLocation
import app.picker.LocationItemUi
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.DividerColors
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Regular
import buttoncolors.PillButton
import sliders.SingleSlider
import app.picker.LocationPickerState
import com.velderex.pickercategorylocation.ui.viewmodels.LocationPickerViewModel
import com.velderex.uicomponents.views.GumtreeTopAppBarFull

/**
 * Shows one pill per recent location in a single horizontal line. A pill is marked selected when
 * its id equals selectedId, so a selected id that no recent entry carries highlights nothing. An
 * empty list still draws the heading, which is why the caller skips this section when there are no
 * entries.
 */
@Composable
fun RecentLocationsSection(
    recentLocations: List<LocationItemUi>,
    selectedId: String?,
    onRecentLocationSelected: (LocationItemUi) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Recent locations",
            style = BodyTextScope.Bold,
        )

        // The row scrolls instead of wrapping, and rememberScrollState keeps its offset across
        // recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            recentLocations.forEach { location ->
                PillButton(
                    label = location.name,
                    leadingIcon = IconScope.PinLocation.icon,
                    selected = location.id == selectedId,
                    onClick = { onRecentLocationSelected(location) },
                )
            }
        }
    }
}

/**
 * The click is disabled while isLoading is true, so repeated taps cannot start a second lookup
 * while the spinner is showing.
 */
@Composable
private fun CurrentGpsLocationButtonCell(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading) { onClick() }
            .padding(start = 8.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            IconScope.LocationFlight.icon,
            contentDescription = "Use current location",
            modifier = Modifier.size(24.dp),
        )

        // SpaceBetween pushes the optional spinner to the right edge, while the label stays next
        // to the icon.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Use my current location",
                style = BodyTextScope.Regular,
            )

            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

/**
 * The confirm button calls onPermissionGranted, and the caller uses it to open settings. The
 * cancel button and a tap outside the dialog both call onPermissionDismissed.
 */
@Composable
private fun LocationPermissionRationaleDialog(
    onPermissionGranted: () -> Unit,
    onPermissionDismissed: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onPermissionDismissed,
        confirmButton = {
            Button(onClick = { onPermissionGranted() }) {
                Text(text = "Open settings")
            }
        },
        dismissButton = {
            Button(onClick = { onPermissionDismissed() }) {
                Text(text = "Cancel")
            }
        },
        title = { Text(text = "Location permission") },
        text = { Text(text = "Location access is needed to use your current location.") },
    )
}

/**
 * Reading state.value here happens inside the calling composable, so that caller recomposes
 * whenever the collected state changes.
 */
private fun getLocationUiState(state: State<LocationPickerState>): LocationPickerState {
    return state.value
}

/**
 * Reads the Boolean state in the caller's composition, so the Apply button's enabled flag follows
 * hasText.
 */
private fun isApplyEnabled(state: State<Boolean>): Boolean {
    return state.value
}

@Composable
fun LocationPickerBody(
    modifier: Modifier,
    uiState: LocationPickerState,
    viewModel: LocationPickerViewModel,
) {
    val focusManager = LocalFocusManager.current
    // Tapping any empty part of the body clears focus, which also drops the search field's focus.
    // The Unit key keeps a single gesture detector for the life of the composable.
    Column(
        modifier = modifier
            .pointerInput(Unit) {
                detectTapGestures(onTap = { focusManager.clearFocus() })
            }
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex(1f) draws this column after its siblings, so anything the search component draws
        // past its bounds appears above the cells below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Where would you like to search?",
                style = BodyTextScope.Bold,
            )

            LocationSearchComponent(uiState = uiState, viewModel = viewModel)
        }

        CurrentGpsLocationButtonCell(
            isLoading = uiState.isLocating,
            onClick = viewModel::useCurrentLocation,
        )

        // Leaves out the whole section, heading included, when there are no recent locations.
        if (uiState.recentLocations.isNotEmpty()) {
            RecentLocationsSection(
                recentLocations = uiState.recentLocations,
                selectedId = uiState.selectedLocation.id,
                onRecentLocationSelected = { location ->
                    viewModel.onSuggestionClicked(location)
                    focusManager.clearFocus()
                },
            )
        }

        // isApplied is a plain call, not a state read, so its result is checked again only when
        // this body recomposes for some other reason.
        if (viewModel.isApplied()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The four names bind by position to the components of getRadiusState's result, so
                // reordering that type's properties would silently swap them. Note that from
                // becomes startText and to becomes endText.
                val (values, defaultCurrentValue, to, from) = viewModel.getRadiusState()

                Text(
                    text = "Radius",
                    style = BodyTextScope.Bold,
                )

                // The label shows uiState.radius, not the slider index, so a radius of 10 reads
                // "10KM".
                Text(
                    text = "${uiState.radius}KM",
                    style = FootnoteTextScope.Regular
                        .copy(color = CopyColors.getPositiveCopyTextColor()),
                )

                // Only finished drags reach the view model. Because the live-change callback does
                // nothing, the KM label updates only after the thumb is released.
                SingleSlider(
                    sliderValues = values,
                    initialIndex = defaultCurrentValue,
                    onSliderValueChangeFinished = viewModel::onRadiusIndexChanged,
                    onSliderValueChanged = {},
                    startText = from,
                    endText = to
                )
            }
        }
    }
}

@Composable
fun LocationPickerScreen(
    viewModel: LocationPickerViewModel,
    onBackClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and the last value is shown again on
    // resume.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val hasText = viewModel.hasText.collectAsStateWithLifecycle()
    val scaffoldState = rememberScaffoldState()

    // Runs once while this screen stays in composition. showSnackbar suspends until the snackbar
    // goes away, so queued errors are shown one after another and are not dropped.
    LaunchedEffect(Unit) {
        viewModel.errors.collect { message -> scaffoldState.snackbarHostState.showSnackbar(message) }
    }

    // The dialog is drawn outside the Box whenever the flag is true, so it disappears only after
    // the view model's state reports the flag false.
    if (getLocationUiState(uiState).isPermissionDenied) {
        LocationPermissionRationaleDialog(
            onPermissionGranted = { viewModel.onOpenSettingsClicked() },
            onPermissionDismissed = { viewModel.clearError() },
        )
    }

    // systemBarsPadding and imePadding shrink the box, so the Apply bar sits above the keyboard
    // and the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                GumtreeTopAppBarFull(
                    title = "Location",
                    onClick = onBackClick,
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Divider(
                        color = DividerColors.getDefaultColor(),
                    )

                    // The button is enabled only while hasText is true. Applying is left entirely
                    // to the view model.
                    ButtonPrimary(
                        text = "Apply",
                        onClick = {
                            viewModel.applySelection()
                        },
                        modifier = Modifier.padding(horizontal = 16.dp),
                        enabled = isApplyEnabled(hasText),
                    )
                }
            },
            // Snackbars are drawn by the host overlaid on the box below.
            snackbarHost = {},
        ) { innerPadding ->
            LocationPickerBody(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                uiState = getLocationUiState(uiState),
                viewModel = viewModel,
            )
        }

        // Drawn after the Scaffold inside the Box, so snackbars overlay the bottom bar rather than
        // the Scaffold's own slot. That slot is left empty so each message is rendered only once.
        SnackbarHost(
            hostState = scaffoldState.snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            snackbar = { snackbarData ->
                Snackbar(snackbarData = snackbarData)
            }
        )
    }
}
