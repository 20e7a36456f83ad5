/*
 * Builds a Compose screen for communication preferences: a scaffold with a back-arrow top bar and
 * a snackbar host, a scrollable column of preference sections, and a notification-settings dialog.
 * Every composable reads CommsPrefsViewModel state through LiveData.observeAsState, so a change in
 * the view model recomposes only the parts that read it. User actions go the other way, into
 * view-model callbacks such as toggles, dialog dismissal, retry and opening saved searches.
 * Whether email rows and switches appear is decided here from the view model's loaded and enabled
 * flags, and each switch is drawn from view-model state.
 */
package com.ebay.app.commsprefs.ui.views

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.ebay.app.commsprefs.R
import com.ebay.app.commsprefs.model.CommsPrefFeature
import com.ebay.app.commsprefs.ui.viewmodels.CommsPrefsViewModel
import com.velderex.notifications.utils.NotificationUtils
import com.velderex.uicomponents.views.TopBar
import com.velderex.uicomponents.views.TopBarType

import java.util.Locale

import theme.BodyTextStyles
import theme.DefaultTheme
import theme.LinkTextStyles
import theme.OverlineTextStyles
import theme.SubtitleTextStyles
import theme.TitleTextStyles
import theme.appFontFamily

/**
 * Combines the error snackbar, the preference list and the dialog; onBackClick is only forwarded
 * to the top bar's back arrow.
 */
@Composable
fun commsPrefScreen(
    viewModel: CommsPrefsViewModel,
    onBackClick: () -> Unit
) {
    // Both strings are resolved here, during composition, because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine below.
    val errorMessage = stringResource(R.string.communication_preferences_emails_error_message)
    val retry = stringResource(R.string.communication_preferences_emails_error_retry)
    val scaffoldState = rememberScaffoldState()
    // The value is null until the LiveData emits, so only an explicit true shows the snackbar.
    val emailPrefsFetchFailed by viewModel.emailPrefsFetchFailed.observeAsState()

    if (emailPrefsFetchFailed == true) {
        // The key is the scaffold's snackbar host state, which does not change, so the effect
        // starts once when the flag becomes true and does not restart while it stays true. If the
        // flag leaves true, the effect leaves composition and its coroutine is cancelled.
        LaunchedEffect(scaffoldState.snackbarHostState) {
            // With an Indefinite duration, showSnackbar suspends until the user taps the action or
            // the snackbar is dismissed.
            val snackbarResult = scaffoldState.snackbarHostState.showSnackbar(
                errorMessage,
                retry,
                SnackbarDuration.Indefinite
            )
            // Only the retry action reaches the view model. Because the key is unchanged, a
            // dismissal leaves the flag as it was and shows no new snackbar until the effect is
            // composed again.
            when (snackbarResult) {
                SnackbarResult.ActionPerformed -> viewModel.resetState()
                SnackbarResult.Dismissed -> Unit
            }
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopBar(
                title = stringResource(R.string.communication_preferences_screen_title),
                topBarType = TopBarType.BACK_ARROW,
                onNavBackClick = onBackClick
            )
        },
        snackbarHost = { SnackbarHost(it) },
    ) { contentPadding ->
        Box(
            modifier = Modifier.padding(contentPadding)
        ) {
            // The Box applies the scaffold's content padding, so the list starts below the top
            // bar.
            preferencesContent(viewModel)
        }
    }

    // The dialog is composed next to the Scaffold, not inside it, and shows itself only when the
    // view model's dialog flag is true.
    notificationSettingsDialog(viewModel)
}

/**
 * Sections are laid out in a fixed order: messages, buying, selling and other, each followed by a
 * divider except the last. Individual feature rows can hide themselves, but the section headings
 * always show.
 */
@Composable
private fun preferencesContent(viewModel: CommsPrefsViewModel) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {

        // This is a plain property read, not an observed LiveData, so the push row's presence is
        // decided each time this function recomposes.
        if (viewModel.notificationsPermissionFlag) {
            pushNotificationsRow(viewModel = viewModel)
            Divider()
        }

        //MESSAGES
        sectionHeading(stringResource(R.string.communication_preferences_section_heading_messages))

        featureRow(
            feature = CommsPrefFeature.Messages,
            viewModel = viewModel
        )
        Divider()

        // BUYING
        sectionHeading(stringResource(R.string.communication_preferences_section_heading_buying))

        featureRow(
            feature = CommsPrefFeature.Watchlist,
            viewModel = viewModel
        )
        // A row after the first in its section uses 4.dp top padding instead of the default 12.dp,
        // because the previous row already ends with a 20.dp spacer.
        featureRow(
            feature = CommsPrefFeature.SavedSearchesFeature,
            viewModel = viewModel,
            paddingHeight = 4.dp
        )
        Divider()

        // SELLING
        sectionHeading(stringResource(R.string.communication_preferences_section_heading_selling))

        featureRow(
            feature = CommsPrefFeature.Selling,
            viewModel = viewModel
        )
        Divider()

        // OTHER
        sectionHeading(stringResource(R.string.communication_preferences_section_heading_other))

        featureRow(
            feature = CommsPrefFeature.Personalized,
            viewModel = viewModel
        )
        featureRow(
            feature = CommsPrefFeature.Survey,
            viewModel = viewModel,
            paddingHeight = 4.dp
        )
        featureRow(
            feature = CommsPrefFeature.ThirdParty,
            viewModel = viewModel,
            paddingHeight = 4.dp
        )
        featureRow(
            feature = CommsPrefFeature.Invite,
            viewModel = viewModel,
            paddingHeight = 4.dp
        )
    }
}

/**
 * Both ways of closing without acting, a back/outside tap or the negative button, call
 * dismissDialog and then trackDismiss. The positive button instead tracks a settings tap and opens
 * the system notification settings.
 */
@Composable
fun notificationSettingsDialog(viewModel: CommsPrefsViewModel) {
    if (viewModel.dialogVisible.observeAsState().value == true) {
        // The context is captured during composition because LocalContext cannot be read inside
        // the onClick lambda.
        val context = LocalContext.current
        Dialog(onDismissRequest = {
            viewModel.dismissDialog()
            viewModel.trackDismiss()
        }) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = DefaultTheme.appColors.backgroundWhite,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(24.dp)
            ) {
                Column {
                    Text(
                        text = viewModel.dialogTitle,
                        style = TitleTextStyles.large,
                        color = DefaultTheme.appColors.textPrimary
                    )
                    Spacer(
                        modifier = Modifier.height(12.dp)
                    )
                    Text(
                        text = viewModel.dialogBody,
                        style = BodyTextStyles.medium,
                        color = DefaultTheme.appColors.textSecondary
                    )
                    Spacer(
                        modifier = Modifier.height(50.dp)
                    )
                    Row(verticalAlignment = Alignment.Bottom) {
                        // The weighted spacer takes up the free width, which pushes both text
                        // buttons to the end of the row.
                        Spacer(modifier = Modifier.weight(1F))
                        ClickableText(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.communication_preferences_notification_settings_dialog_negative))
                                // The style covers the range 0 to length, where length is the
                                // builder's current length, so it spans exactly the appended
                                // button label.
                                addStyle(
                                    SpanStyle(
                                        color = DefaultTheme.appColors.textPrimary,
                                        fontSize = 14.sp,
                                        fontFamily = appFontFamily,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    0,
                                    length
                                )
                            },
                            onClick = {
                                viewModel.dismissDialog()
                                viewModel.trackDismiss()
                            }
                        )
                        Spacer(modifier = Modifier.width(40.dp))
                        ClickableText(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.communication_preferences_notification_settings_dialog_positive))
                                addStyle(
                                    SpanStyle(
                                        color = DefaultTheme.brandColors.primary,
                                        fontSize = 14.sp,
                                        fontFamily = appFontFamily,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    0,
                                    length
                                )
                            },
                            onClick = {
                                viewModel.dismissDialog()
                                viewModel.trackSettingsTap()
                                NotificationUtils.openNotificationSettings(context)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun pushNotificationsRow(viewModel: CommsPrefsViewModel) {
    // remember keeps the same state object across recompositions. Reading its value in the Switch
    // below subscribes this row to changes.
    val pushNotificationToggleState = remember { viewModel.notificationsEnabledState }

    Row(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_comms_prefs_bell),
            contentDescription = "Notifications Messages icon",
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillHeight
        )
        Spacer(
            modifier = Modifier.width(16.dp)
        )
        Text(
            text = stringResource(id = R.string.communication_preferences_push_notifications),
            style = SubtitleTextStyles.medium,
            color = DefaultTheme.appColors.textPrimary
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 52.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Allow push notifications",
            style = BodyTextStyles.medium,
            color = DefaultTheme.appColors.textPrimary
        )
        // This is a controlled switch: a tap only reports the new value to
        // onSystemPermissionToggled, and the thumb moves only when notificationsEnabledState
        // changes.
        Switch(
            checked = pushNotificationToggleState.value,
            onCheckedChange = { viewModel.onSystemPermissionToggled(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = DefaultTheme.brandColors.secondary,
                disabledUncheckedThumbColor = DefaultTheme.stateColors.textDisabled
            ),
        )
    }
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Draws one feature: an icon and title, a summary, then either the saved-searches link or the
 * feature's switches, followed by a 20.dp spacer. It may draw nothing, depending on the early
 * returns.
 */
@Composable
private fun featureRow(
    feature: CommsPrefFeature,
    viewModel: CommsPrefsViewModel,
    paddingHeight: Dp = 12.dp
) {
    // All three LiveData values are observed before the early returns, so a hidden row still
    // recomposes and appears once its flag turns true.
    val emailPrefsLoaded by viewModel.emailPrefsLoaded.observeAsState()
    val emailPrefsEnabled by viewModel.emailPrefsEnabledFlag.observeAsState()
    val featureSummary by viewModel
        .getFeatureSummary(feature)
        .observeAsState()

    // A toggle feature without a push setting can only show an email switch, so it is hidden until
    // emailPrefsLoaded is true. For example, while loading is pending and the value is null,
    // nothing is drawn for it.
    if (feature is CommsPrefFeature.ToggleFeature && !feature.hasPushSetting() && emailPrefsLoaded != true)
        return
    // Saved searches stay hidden unless emailPrefsEnabled is exactly true; null counts as false.
    if (feature is CommsPrefFeature.SavedSearchesFeature && emailPrefsEnabled != true)
        return

    Row(
        modifier = Modifier.padding(
            start = 16.dp,
            top = paddingHeight
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = feature.icon()),
            contentDescription = "Notifications Messages icon",
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillHeight
        )
        Spacer(
            modifier = Modifier.width(16.dp)
        )
        Text(
            text = stringResource(id = feature.label()),
            style = SubtitleTextStyles.medium,
            color = DefaultTheme.appColors.textPrimary
        )
    }
    Text(
        modifier = Modifier.padding(
            start = 52.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 0.dp
        ),
        text = featureSummary!!,
        style = BodyTextStyles.medium,
        color = DefaultTheme.appColors.textSecondary
    )
    // Branches are checked in order, so SavedSearchesFeature gets the link even if it is also a
    // ToggleFeature. A feature of any other kind gets neither a link nor switches.
    when (feature) {
        is CommsPrefFeature.SavedSearchesFeature -> savedSearchesLink(viewModel)
        is CommsPrefFeature.ToggleFeature -> featureSwitches(
            feature = feature,
            viewModel = viewModel,
            featureEnabled = emailPrefsLoaded
        )
    }
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Shows the push switch whenever the feature has a push setting. It shows the email switch only
 * when the feature has an email setting and featureEnabled is exactly true. For example, with
 * prefs still loading (null), a feature with both settings shows only its push row.
 */
@Composable
fun featureSwitches(
    feature: CommsPrefFeature.ToggleFeature,
    viewModel: CommsPrefsViewModel,
    featureEnabled: Boolean?
) {
    if (feature.hasPushSetting())
        switchRow(feature, viewModel, SwitchMode.PUSH)

    if (feature.hasEmailSetting() && featureEnabled == true)
        switchRow(feature, viewModel, SwitchMode.EMAIL)
}

@Composable
private fun switchRow(feature: CommsPrefFeature, viewModel: CommsPrefsViewModel, mode: SwitchMode) {
    // Push switches are always enabled; email switches follow the view model.
    val stateObserver: State<Boolean?> = when (mode) {
        // A remembered constant true gives the push branch the same State<Boolean?> type as the
        // email branch, so the code below can read both the same way.
        SwitchMode.PUSH -> remember { mutableStateOf<Boolean?>(true) }
        SwitchMode.EMAIL -> viewModel.emailSwitchesEnabled.observeAsState()
    }

    // These three vals are assigned exactly once in the exhaustive when over SwitchMode below,
    // which Kotlin's definite-assignment check requires before they are used.
    val onToggle: (Boolean) -> Unit
    val labelText: String
    val featureStateObserver: State<Boolean?>

    when (mode) {
        SwitchMode.PUSH -> {
            onToggle = { newChecked -> viewModel.onPushSettingToggled(newChecked, feature) }
            labelText = stringResource(id = R.string.communication_preferences_push_notifications)
            // The non-null assertion requires pushToggleForFeature to return LiveData for every
            // feature that reaches PUSH mode. featureSwitches only sends features whose
            // hasPushSetting is true.
            featureStateObserver = viewModel.pushToggleForFeature(feature)!!.observeAsState()
        }
        SwitchMode.EMAIL -> {
            onToggle = { newChecked -> viewModel.onEmailSettingToggled(newChecked, feature) }
            labelText = stringResource(id = R.string.communication_preferences_emails)
            // The same rule holds for emailToggleForFeature and EMAIL mode, which is reached only
            // for features whose hasEmailSetting is true.
            featureStateObserver = viewModel.emailToggleForFeature(feature)!!.observeAsState()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 52.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = labelText,
            style = BodyTextStyles.medium,
            color = DefaultTheme.appColors.textPrimary
        )
        // A null value, before any LiveData emits, counts as false, so the switch renders disabled
        // and unchecked rather than failing.
        val featureEnabled = stateObserver.value ?: false
        val checked = featureStateObserver.value ?: false
        // Like the push row, this switch is controlled: onToggle passes the requested value to the
        // view model, and the checked state changes only when the observed toggle LiveData
        // updates.
        Switch(
            checked = checked,
            onCheckedChange = onToggle,
            enabled = featureEnabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = DefaultTheme.brandColors.secondary,
                disabledUncheckedThumbColor = DefaultTheme.stateColors.textDisabled
            )
        )
    }
}

/**
 * The whole text is a tap target. The context is read during composition and passed to
 * openSavedSearches when tapped.
 */
@Composable
fun savedSearchesLink(viewModel: CommsPrefsViewModel) {
    val context: Context = LocalContext.current

    val text = stringResource(id = R.string.communication_preferences_saved_searches_cta)

    val ctaColor = DefaultTheme.brandColors.primary

    Text(
        text = text,
        modifier = Modifier
            .padding(
                start = 52.dp,
                top = 12.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .clickable { viewModel.openSavedSearches(context) },
        color = ctaColor,
        textDecoration = TextDecoration.Underline,
        style = LinkTextStyles.medium
    )
}

@Composable
private fun sectionHeading(text: String) {

    // Using Locale.ROOT makes the uppercase heading the same on every device, independent of
    // locale-specific case rules such as the Turkish dotted i.
    val formattedTitle = text.uppercase(Locale.ROOT)

    Text(
        modifier = Modifier.padding(
            start = 52.dp,
            top = 20.dp,
        ),
        text = formattedTitle,
        style = OverlineTextStyles.small,
        color = DefaultTheme.appColors.textSecondary
    )
}
