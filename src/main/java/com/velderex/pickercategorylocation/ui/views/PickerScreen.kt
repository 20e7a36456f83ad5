/*
 * Shows a picker screen where the user picks either a location or a category, with `PickerScreen`
 * choosing the title and list body from the `ListType`. On the location path, a filter field comes
 * first. An optional current-location button opens a bottom sheet that asks for location
 * permission, and an optional recent-locations toggle follows. Below them, the view model's expand
 * state selects which list is shown. The sheet's OK either opens the app's settings page or
 * requests permission and raises `showGpsState`. A later composition that sees both a grant and
 * that flag clears it and calls `confirmAddress`, while `finishWithResult` sends the chosen id and
 * list type back to the calling activity and finishes it.
 */
package com.velderex.pickercategorylocation.ui.views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.R
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.uicomponents.views.GumtreeTopAppBar
import com.velderex.uicomponents.views.TopBarType
import kotlinx.coroutines.launch
import tokens.BodyTextStyles
import tokens.HeadingTextStyles
import tokens.brandColors
import tokens.neutralColors
import state.ExpandState

/**
 * Top-level picker screen. `onBackClick` serves both the top bar's back arrow and the completion
 * callback the lists call after a pick, so both routes end in the same place.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterialApi::class)
@Composable
fun PickerScreen(
    activity: Activity,
    listType: ListType,
    isLeafOnly: Boolean,
    viewModel: PickerViewModel,
    onBackClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            val title = when (listType) {
                ListType.LOCATION -> stringResource(R.string.select_location)
                ListType.CATEGORY -> stringResource(R.string.select_category)
            }
            GumtreeTopAppBar(
                title,
                type = TopBarType.BACK_ARROW,
                onBackClick
            )
        },
        content = { innerPadding ->
            when (listType) {
                // Only the location branch receives the activity, because the permission-rationale
                // check in its bottom sheet needs one.
                ListType.LOCATION -> {
                    LocationPickerList(
                        activity,
                        modifier = Modifier.padding(innerPadding),
                        viewModel,
                        onBackClick
                    )
                }

                ListType.CATEGORY -> {
                    CategoryPickerList(
                        modifier = Modifier.padding(innerPadding),
                        viewModel,
                        isLeafOnly,
                        onBackClick
                    )
                }
            }
        }
    )
}

/**
 * Location picker body with a permission bottom sheet. The lower list is switched by the view
 * model's expand state, and every list calls `onCancel` when it is done.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPermissionsApi::class)
@Composable
fun LocationPickerList(
    activity: Activity,
    modifier: Modifier,
    viewModel: PickerViewModel,
    onCancel: () -> Unit,
) {
    // The sheet starts hidden and is shown only from the current-location button's click handler.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val uiStateHolder = remember { mutableStateOf(viewModel.expandState) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Coarse and fine are requested together. The check below uses `any`, so a coarse-only grant
    // is enough to resolve the address.
    val multiplePermissionsState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    )

    // Once a location permission is granted after the prompt, resolve the current address
    if (multiplePermissionsState.permissions.any { it.status.isGranted } && viewModel.showGpsState.value) {
        // This check runs during composition, so the flag is cleared before `confirmAddress`.
        // Otherwise every later recomposition with a grant would confirm the address again.
        viewModel.showGpsState.value = false
        viewModel.confirmAddress()
    }

    ModalBottomSheetLayout(
        sheetState = state,
        sheetElevation = 8.dp,
        sheetContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp),
                contentAlignment = Alignment.Center
            ) {
                Column {
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.location_bottom_sheet),
                            contentDescription = "location icon",
                            modifier = Modifier
                                .padding(start = 20.dp, end = 20.dp)
                                .size(width = 40.dp, height = 50.dp),
                            contentScale = ContentScale.Crop
                        )
                        Column {
                            Text(
                                text = stringResource(id = R.string.get_local_results),
                                style = HeadingTextStyles.title
                            )
                            Text(
                                text = stringResource(id = R.string.turn_on_location_for_best_results),
                                modifier = Modifier.padding(top = 20.dp, end = 20.dp),
                                style = BodyTextStyles.secondary
                            )
                        }
                    }
                    Row(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 16.dp, end = 24.dp, bottom = 30.dp)
                    ) {
                        Text(text = stringResource(R.string.no_thanks),
                            modifier = Modifier.clickable {
                                // Declining only hides the sheet. No request is made and
                                // `showGpsState` is left unchanged.
                                scope.launch {
                                    if (state.isVisible) state.hide()
                                }
                            },
                            color = neutralColors.textSecondary,
                            style = BodyTextStyles.secondary)
                        Spacer(modifier = Modifier.width(55.dp))
                        Text(text = stringResource(id = com.velderex.uicomponents.R.string.ok).uppercase(),
                            modifier = Modifier.clickable {
                                scope.launch {
                                    // If neither permission currently calls for a rationale, the
                                    // user goes to the app's settings page. Otherwise the system
                                    // prompt is launched.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                            activity,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                        ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                                            activity,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                        )
                                    ) {
                                        openAppSettings(context)
                                    } else {
                                        multiplePermissionsState.launchMultiplePermissionRequest()
                                        // Raising this flag lets the composition-time check above
                                        // call `confirmAddress` once the request result comes back
                                        // with a grant.
                                        viewModel.showGpsState.value = true
                                        // The sheet is hidden only on the prompt path. After the
                                        // settings path it stays as it was.
                                        if (state.isVisible) state.hide()
                                    }
                                }
                            },
                            color = brandColors.main,
                            style = HeadingTextStyles.action)
                    }
                }
            }
        }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Of the scaffold's inner padding, only this field receives it; the surrounding column
            // fills the whole size without it.
            FilterLocationInputField(
                modifier = modifier,
                viewModel,
            )
            if (!viewModel.hideGpsButton) {
                // The button's callback only shows the permission sheet, and does so only when it
                // is not already visible.
                CurrentLocationButton(viewModel) {
                    scope.launch {
                        if (!state.isVisible) state.show()
                    }
                }
                Divider(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
            }
            // The toggle row needs both at least one recent location and the view model not hiding
            // recents.
            if (viewModel.recentLocations
                    .isNotEmpty() && viewModel.hideRecentLocations.not()) {
                ShowHideRecentLocationsList(viewModel)
                Divider(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
            }
            // Mapping: Expanded shows `LocationList` with a snackbar, Selected shows
            // `LocationList` without one, Collapsed shows recents, Hidden shows the filter results
            // and Initial shows a spinner.
            when (uiStateHolder.value.value) {
                ExpandState.Expanded -> LocationList(viewModel, showSnackbar = true) {
                    onCancel()
                }
                ExpandState.Collapsed -> RecentLocationsList(viewModel) {
                    onCancel()
                }
                ExpandState.Hidden -> FilterList(viewModel) {
                    onCancel()
                }
                ExpandState.Selected -> LocationList(viewModel) {
                    onCancel()
                }
                ExpandState.Initial -> LoadingScreen()
            }
        }
    }
}

/**
 * Centred 30 dp brand-coloured spinner, shown while the expand state is Initial.
 */
@Composable
fun LoadingScreen() {
    Box(modifier = Modifier
        .fillMaxSize(),
        contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(30.dp),
            color = brandColors.main, strokeWidth = 2.dp)
    }
}

/**
 * Toggle row for switching between recent locations and another location. The flag lives only in
 * this composition, so it resets to false whenever the row leaves composition, for example when
 * the recents list becomes empty.
 */
@Composable
fun ShowHideRecentLocationsList(viewModel: PickerViewModel) {
    var recentViewShow by remember {
        mutableStateOf(false)
    }
    Row(modifier = Modifier
        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        .fillMaxWidth()
        .clickable {
            // The flip happens before the call so the view model gets the new value. Example: the
            // first tap turns false into true, sends `toggleExpandState(true)`, and switches to
            // the `ic_recent` icon and the "select recent location" text.
            recentViewShow = !recentViewShow
            viewModel.toggleExpandState(recentViewShow)
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Row {
            Image(
                imageVector = ImageVector.vectorResource(
                    if (recentViewShow) R.drawable.ic_recent else R.drawable.ic_select
                ),
                contentDescription = "recent locations icon",
                modifier = Modifier.padding(end = 10.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(neutralColors.icon)
            )
            Text(text = if (recentViewShow) stringResource(R.string.select_recent_location)
            else stringResource(R.string.select_different_location),
                style = BodyTextStyles.primary)
        }
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_chevronright),
            contentDescription = "location icon",
            modifier = Modifier.padding(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Category branch, where the scaffold padding applies to the whole column. `isLeafOnly` is passed
 * to `CategoryList` and `onCancel` is its completion callback.
 */
@Composable
fun CategoryPickerList(
    modifier: Modifier,
    viewModel: PickerViewModel,
    isLeafOnly: Boolean,
    onCancel: () -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        CategoryList(viewModel, isLeafOnly) { onCancel() }
    }
}

/**
 * Walks the `ContextWrapper` chain through `baseContext` until an `Activity` is found. It returns
 * null when the chain ends at a context that is neither.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun openAppSettings(context: Context) {
    // A "package" URI with this app's package name points the settings intent at this app's own
    // details page.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}

/**
 * Returns the selection to the caller. `updateAddressId` runs first, even when the activity is
 * null; with a null activity no result is set and nothing finishes, though the extras are still
 * built.
 */
fun finishWithResult(viewModel: PickerViewModel, activity: Activity?) {
    viewModel.updateAddressId(activity)
    val result = Intent()
    activity?.setResult(Activity.RESULT_OK, result)
    // Precondition: `selectedIdState` must hold a String, because the unchecked `as String` cast
    // throws for null or any other type.
    result.putExtra("selectedId", viewModel.selectedIdState.value as String)
    // The list type goes back as its `getString()` form, so the caller can tell a location result
    // from a category result.
    result.putExtra("listType", viewModel.listType.getString())
    activity?.finish()
}
