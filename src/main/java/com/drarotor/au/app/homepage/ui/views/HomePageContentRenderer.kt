/*
 * Chooses between the notification rationale screen and the main home screen, depending on the
 * view model's push-rationale flag. It then wires each screen's callbacks back into
 * HomePageActivity's companion helpers. Dismissing the rationale clears the flag. Allowing it
 * clears the flag and then asks for the permission, and the permission result sets the flag again.
 */
package com.drarotor.au.app.homepage.ui.views

import android.os.Build
import androidx.compose.runtime.Composable
import com.velderex.pickercategorylocation.ListType
import notifications.rationale.NotificationsPermissionRationaleScreen

internal class HomePageContentRenderer(private val activity: HomePageActivity) {
    @Composable
    fun RenderContent() {
        // The flag is read once per composition to pick which single screen is shown.
        val showRationale = HomePageActivity.getHomePageViewModelOf(activity).getShouldShowPushRationale().value

        if (showRationale) {
            NotificationsPermissionRationaleScreen(
                onDismiss = { hideSheet(activity) },
                onAllowNotifications = { hideSheetAndRequestPermission(activity) },
            )
        } else {
            NewHomePageScreen(
                viewModel = HomePageActivity.getHomePageViewModelOf(activity),
                suggestionsViewModel = HomePageActivity.getSuggestionsViewModelOf(activity),
                openLocationPicker = { openLocationPicker(activity) },
                openCategoryPickerOnSrp = { openCategoryPicker(activity) },
                openGalleryOnSrp = { openGalleryFromSheet(activity) }
            )
        }
    }

    private fun hideSheet(activity: HomePageActivity) {
        HomePageActivity.getHomePageViewModelOf(activity).getShouldShowPushRationale().value = false
    }

    private fun hideSheetAndRequestPermission(activity: HomePageActivity) {
        HomePageActivity.getHomePageViewModelOf(activity).getShouldShowPushRationale().value = false
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older devices the sheet
        // just closes without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.requestNotificationPermission()
        }
    }

    private fun openLocationPicker(activity: HomePageActivity) {
        // locationIdState.value must be a non-null String here, since the cast throws otherwise.
        HomePageActivity.openPicker(
            activity, ListType.LOCATION,
            HomePageActivity.getHomePageViewModelOf(activity).locationIdState.value as String,
            HomePageActivity.getHomePageViewModelOf(activity)
        )
    }

    private fun openCategoryPicker(activity: HomePageActivity) {
        HomePageActivity.openPicker(
            activity,
            ListType.CATEGORY, "0", HomePageActivity.getHomePageViewModelOf(activity)
        )
    }

    /**
     * Goes through the companion, because openSrpGallery is private to the activity.
     */
    private fun openGalleryFromSheet(activity: HomePageActivity) {
        HomePageActivity.openGallery(activity)
    }
}
