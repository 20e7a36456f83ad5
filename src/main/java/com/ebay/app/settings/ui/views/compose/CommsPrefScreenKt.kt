/*
 * Builds the communication preferences screen in Compose on top of a CommsPrefsViewModel. The
 * extension entry point lays out a scaffold with a back-arrow top bar, a snackbar host and a
 * scrolling column of notification feature sections. A settings dialog sits outside the scaffold.
 * Nearly all visible state comes from the view model's LiveData read through observeAsState, so
 * rows, switches and the dialog recompose when those values change. User actions do not change
 * local state; they call view-model methods such as setPushFeatureEnabled, refreshEmailPrefs or
 * hideDialog and wait for the LiveData to report the new value.
 */
package com.ebay.app.settings.ui.views.compose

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
import androidx.compose.foundation.layout.systemBarsPadding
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
import com.ebay.app.settings.R
import com.ebay.app.settings.model.NotificationFeature
import com.ebay.app.settings.model.NotificationFeature.InvitesFeature
import com.ebay.app.settings.model.NotificationFeature.MessagesFeature
import com.ebay.app.settings.model.NotificationFeature.NotificationFeatureItem
import com.ebay.app.settings.model.NotificationFeature.PersonalizedFeature
import com.ebay.app.settings.model.NotificationFeature.SavedSearchesFeature
import com.ebay.app.settings.model.NotificationFeature.SellingFeature
import com.ebay.app.settings.model.NotificationFeature.SurveysFeature
import com.ebay.app.settings.model.NotificationFeature.ThirdPartyPromotionsFeature
import com.ebay.app.settings.model.NotificationFeature.WatchlistFeature
import com.ebay.app.settings.ui.viewmodels.CommsPrefsViewModel
import com.velderex.uicomponents.views.GumtreeTopAppBar
import com.velderex.uicomponents.views.TopBarType
import app.notify.AppNotifier
import modifiers.screenContainer
import com.velderex.uicomponents.compose.latoFontFamily
import theme.BodyStyles
import theme.HeadlineStyles
import theme.LabelStyles
import theme.LinkStyles
import theme.TitleStyles
import theme.colorScheme
import theme.contentColors
import theme.neutralColors

/**
 * Main composable for the Communication Preferences screen.
 */
@Composable
fun CommsPrefsViewModel.commsPrefScreen(onBackClick: () -> Unit) {
    // The receiver is aliased so it can be passed by name to the child composables and used inside
    // the effect lambda.
    val viewModel = this
    // Both strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine below.
    val errorMessage = stringResource(R.string.communication_preferences_emails_error_message)
    val retryCta = stringResource(R.string.communication_preferences_emails_error_retry)
    val scaffoldState = rememberScaffoldState()

    // Show error Snackbar if email prefs fetch failed.
    val emailFetchFailed by viewModel.emailFetchFailed.observeAsState()
    // The effect is keyed on snackbarHostState, which rememberScaffoldState keeps the same across
    // recompositions, so the snackbar is shown once while the flag stays true. If the flag turns
    // false, the effect leaves composition and its coroutine is cancelled, which removes the
    // indefinite snackbar.
    if (emailFetchFailed == true) {
        LaunchedEffect(scaffoldState.snackbarHostState) {
            val result = scaffoldState.snackbarHostState.showSnackbar(
                message = errorMessage,
                actionLabel = retryCta,
                duration = SnackbarDuration.Indefinite
            )
            // Only a tap on the retry action re-requests email preferences; a Dismissed result
            // does nothing.
            if (result == SnackbarResult.ActionPerformed) {
                viewModel.refreshEmailPrefs()
            }
        }
    }

    // The same scaffoldState is given to the Scaffold so that the snackbar launched above appears
    // in this scaffold's SnackbarHost. The content is padded by paddingValues so it starts below
    // the top bar.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            GumtreeTopAppBar(
                title = stringResource(R.string.communication_preferences_screen_title),
                type = TopBarType.BACK_ARROW,
                onClick = onBackClick
            )
        },
        snackbarHost = { SnackbarHost(it) },
        content = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                ScreenComponents(viewModel)
            }
        }
    )

    // It is composed after the Scaffold and draws nothing unless dialogVisible is true; Dialog
    // opens its own window, so its place in this tree does not affect layout.
    SettingsDialog(viewModel)
}

@Composable
fun SettingsDialog(viewModel: CommsPrefsViewModel) {
    // Until the LiveData holds a value this reads null, which the == true check treats as hidden.
    val showDialog = viewModel.dialogVisible.observeAsState().value
    if (showDialog == true) {

        // The context is read during composition because the click lambdas below run outside
        // composition and cannot read LocalContext.
        val context = LocalContext.current

        // A tap outside the dialog or the back key takes the same path as the negative button:
        // hide, then track a dismissal.
        Dialog(onDismissRequest = {
            viewModel.hideDialog()
            viewModel.trackDismiss()
        }) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(contentColors.surface, RoundedCornerShape(8.dp))
                    .padding(24.dp)
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    //Title text
                    Text(
                        text = viewModel.dialogTitle,
                        color = contentColors.primaryText,
                        style = HeadlineStyles.dialog
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    //Description text
                    Text(
                        text = viewModel.dialogBody,
                        color = contentColors.secondaryText,
                        style = BodyStyles.regular
                    )

                    Spacer(modifier = Modifier.height(50.dp))

                    //Buttons CTAs
                    Row(
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The weighted spacer takes the free width, which pushes both text buttons
                        // to the trailing edge.
                        Spacer(Modifier.weight(1f))

                        //Negative dismiss button
                        val negativeCta = buildAnnotatedString {
                            // Inside the builder, length is the length after this append, so the
                            // style covers the whole label from 0 to its end.
                            append(stringResource(R.string.communication_preferences_notification_settings_dialog_negative))
                            addStyle(
                                style = SpanStyle(
                                    color = contentColors.primaryText,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = latoFontFamily
                                ),
                                start = 0,
                                end = length
                            )
                        }

                        ClickableText(text = negativeCta, onClick = {
                            viewModel.hideDialog()
                            viewModel.trackDismiss()
                        })

                        Spacer(Modifier.width(40.dp))

                        // Positive callback button
                        val positiveCta = buildAnnotatedString {
                            append(stringResource(R.string.communication_preferences_notification_settings_dialog_positive))
                            addStyle(
                                style = SpanStyle(
                                    color = colorScheme.link,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = latoFontFamily
                                ),
                                start = 0,
                                end = length
                            )
                        }

                        // The positive action hides the dialog, records the settings click and
                        // then hands the captured context to AppNotifier to turn notifications on.
                        ClickableText(text = positiveCta, onClick = {
                            viewModel.hideDialog()
                            viewModel.trackSettingsClick()
                            AppNotifier.enableNotifications(context)
                        })

                    }

                }

            }
        }
    }
}

@Composable
private fun CommsPrefsSectionHeading(
    heading: String
) {
    // The 52dp start inset lines up with feature text: a 16dp row inset, a 20dp icon and a 16dp
    // spacer add up to 52dp. uppercase() is locale-invariant.
    Text(
        text = heading.uppercase(),
        modifier = Modifier.padding(start = 52.dp, top = 20.dp),
        color = contentColors.secondaryText,
        style = LabelStyles.overline
    )
}

@Composable
private fun CommsPrefsFeature(
    item: NotificationFeature,
    viewModel: CommsPrefsViewModel,
    spacing: Dp = 12.dp
) {
    // Each feature observes these three LiveData values separately. A change to any of them
    // recomposes this feature and can show or hide it.
    val currentEmailPrefs by viewModel.emailPrefsEnabled.observeAsState()
    val currentPushSystemSettings by viewModel.systemPushEnabled.observeAsState()
    val featureStatusText by viewModel.getFeatureStatusString(item).observeAsState()

    // Skip features that have no visible switch or whose prerequisite setting is off
    if (item is NotificationFeatureItem && !item.showPush && currentEmailPrefs != true) {
        // Example: an item with showPush false while emailPrefsEnabled is false or not yet loaded
        // would also have no email switch, so it returns before drawing its heading, status text
        // or trailing spacer.
        return
    }

    // Saved searches are shown only when systemPushEnabled is true; null, meaning not yet loaded,
    // hides the block like false does.
    if (item is SavedSearchesFeature && currentPushSystemSettings != true) {
        return
    }

    // The 16dp inset, 20dp icon and 16dp spacer put the heading text at 52dp, the inset used by
    // the status text and switch rows below.
    Row(
        modifier = Modifier.padding(start = 16.dp, top = spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(item.featureHeadingImage),
            contentDescription = "Notifications Messages icon",
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillWidth,
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(item.featureHeadingText),
            color = contentColors.primaryText,
            style = TitleStyles.small
        )
    }

    // observeAsState starts from the LiveData's current value, so getFeatureStatusString must
    // return LiveData that already holds a string for this item; otherwise the !! throws during
    // composition.
    Text(
        text = featureStatusText!!,
        modifier = Modifier.padding(52.dp, 12.dp, 16.dp, 0.dp),
        color = contentColors.secondaryText,
        style = BodyStyles.regular
    )

    // SavedSearchesFeature is matched first and gets the settings link instead of switches. Items
    // that match neither branch show only their heading and status text.
    when (item) {
        is SavedSearchesFeature -> SavedSearchCta(viewModel = viewModel)
        is NotificationFeatureItem -> renderSwitches(item, viewModel, currentEmailPrefs)
    }

    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
fun renderSwitches(
    feature: NotificationFeatureItem,
    viewModel: CommsPrefsViewModel,
    currentEmailPrefs: Boolean?
) {
    // The push row depends only on showPush, while the email row also needs emailPrefsEnabled to
    // be true. Example: showPush and showEmail both true with email prefs off gives a push row
    // only.
    if (feature.showPush) {
        switchRow(feature, viewModel, com.ebay.app.settings.ui.views.compose.SwitchMode.PUSH)
    }

    if (feature.showEmail && currentEmailPrefs == true) {
        switchRow(feature, viewModel, com.ebay.app.settings.ui.views.compose.SwitchMode.EMAIL)
    }
}

@Composable
private fun switchRow(
    item: NotificationFeature,
    viewModel: CommsPrefsViewModel,
    mode: com.ebay.app.settings.ui.views.compose.SwitchMode
) {
    // This value drives the switch's enabled flag. The push switch is always enabled through a
    // remembered true state, while the email switch follows emailFetchSucceeded and stays disabled
    // while that is null or false.
    val currentPrefs by when (mode) {
        SwitchMode.PUSH -> {
            remember { mutableStateOf(true) }
        }

        SwitchMode.EMAIL -> {
            viewModel.emailFetchSucceeded.observeAsState()
        }
    }

    // Each mode sends the new value to its own view-model setter. The switch does not flip by
    // itself; it moves only when the per-feature LiveData read below changes.
    val onToggle: (Boolean) -> Unit = when (mode) {
        SwitchMode.PUSH -> {
            { isChecked -> viewModel.setPushFeatureEnabled(isChecked, item) }
        }

        SwitchMode.EMAIL -> {
            { isChecked -> viewModel.setFeatureEnabled(isChecked, item) }
        }
    }

    val labelText = when (mode) {
        SwitchMode.PUSH -> stringResource(id = R.string.communication_preferences_push_notifications)
        SwitchMode.EMAIL -> stringResource(id = R.string.communication_preferences_emails)
    }

    // The !! requires the view model to return LiveData for every item passed in. A LiveData with
    // no value yet leaves the switch unchecked through the ?: false below.
    val checkedPrefs by when (mode) {
        SwitchMode.PUSH -> viewModel.getPushPrefsForFeature(item)!!.observeAsState()
        SwitchMode.EMAIL -> viewModel.getEmailPrefsForFeature(item)!!.observeAsState()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(52.dp, 12.dp, 16.dp, 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = labelText,
            color = contentColors.primaryText,
            style = BodyStyles.regular
        )

        // checked and enabled both treat null as false, so a row with unloaded preferences shows
        // as an off, disabled switch. Push rows are the exception and stay enabled.
        Switch(
            checked = checkedPrefs ?: false,
            onCheckedChange = { onToggle(it) },
            enabled = currentPrefs ?: false,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorScheme.accent,
                disabledUncheckedThumbColor = neutralColors.disabled
            )
        )
    }
}

@Composable
fun SavedSearchCta(viewModel: CommsPrefsViewModel) {
    // The context is captured here for the click handler, which runs outside composition.
    val context = LocalContext.current
    Text(
        text = stringResource(id = R.string.communication_preferences_saved_searches_cta),
        modifier = Modifier
            .padding(52.dp, 12.dp, 0.dp, 0.dp)
            .clickable {
                // The saved-searches link does not toggle anything in-app; it asks the view model
                // to open notification settings with this context.
                viewModel.openNotificationSettings(context)
            },
        color = colorScheme.link,
        textDecoration = TextDecoration.Underline,
        style = LinkStyles.regular
    )
}

@Composable
private fun SystemAllowNotifications(viewModel: CommsPrefsViewModel) {
    // The state object held in notificationsPermissionState is remembered on first composition and
    // read through the delegate, so updates to that object's value recompose the switch.
    val systemPushEnabled by remember { viewModel.notificationsPermissionState }

    Row(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_comms_prefs_bell),
            contentDescription = "Notifications Messages icon",
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillWidth
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(R.string.communication_preferences_push_notifications),
            color = contentColors.primaryText,
            style = TitleStyles.small
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(52.dp, 12.dp, 16.dp, 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Allow push notifications",
            color = contentColors.primaryText,
            style = BodyStyles.regular
        )
        // The switch mirrors the permission state, and a toggle is only reported to
        // onPushPermissionToggled; the thumb moves when the view model updates that state.
        Switch(
            checked = systemPushEnabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorScheme.accent,
                disabledUncheckedThumbColor = neutralColors.disabled
            ),
            onCheckedChange = {
                viewModel.onPushPermissionToggled(it)
            }
        )
    }

    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
private fun ScreenComponents(viewModel: CommsPrefsViewModel) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .screenContainer()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is a plain property read, not an observed LiveData, so the permission row appears
        // or disappears only when ScreenComponents recomposes for another reason.
        if (viewModel.isNotificationsPermissionEnabled) {
            SystemAllowNotifications(viewModel)
            Divider()
        }

        CommsPrefsSectionHeading(stringResource(id = R.string.communication_preferences_section_heading_messages))

        CommsPrefsFeature(item = MessagesFeature, viewModel = viewModel)

        Divider()

        // Buying
        CommsPrefsSectionHeading(stringResource(id = R.string.communication_preferences_section_heading_buying))

        CommsPrefsFeature(item = WatchlistFeature, viewModel = viewModel)
        // The first feature in a section uses the default 12dp top spacing, and later features use
        // 4dp. Here Watchlist gets 12dp and Saved Searches 4dp.
        CommsPrefsFeature(item = SavedSearchesFeature, viewModel = viewModel, spacing = 4.dp)

        Divider()

        // Selling
        CommsPrefsSectionHeading(stringResource(id = R.string.communication_preferences_section_heading_selling))
        CommsPrefsFeature(
            item = SellingFeature,
            viewModel = viewModel
        )

        Divider()

        // Other
        CommsPrefsSectionHeading(stringResource(id = R.string.communication_preferences_section_heading_other))

        CommsPrefsFeature(item = PersonalizedFeature, viewModel = viewModel)
        // Surveys, Invites and Third-party promotions follow Personalized in the same section, so
        // each gets the tighter 4dp top spacing.
        CommsPrefsFeature(item = SurveysFeature, viewModel = viewModel, spacing = 4.dp)
        CommsPrefsFeature(item = InvitesFeature, viewModel = viewModel, spacing = 4.dp)
        CommsPrefsFeature(
            item = ThirdPartyPromotionsFeature,
            viewModel = viewModel,
            spacing = 4.dp
        )
    }
}
