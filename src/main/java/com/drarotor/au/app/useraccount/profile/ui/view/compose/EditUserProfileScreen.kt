/*
 * Renders the screen for editing a user profile: a photo header, name, email and phone fields, a
 * hint and an account-deletion row. Values and flags come from the view model's state flows, and
 * edits go back through onNameChanged and onPhoneChanged. Saving, navigation and photo picking are
 * left to the caller's callbacks. Back presses are intercepted, so an open photo sheet closes
 * first and unsaved changes raise a confirmation dialog. uiState drives a loading overlay, and
 * together with viewModel.errorState it chooses between a retry view and an error dialog.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drarotor.au.app.useraccount.R
import app.loadstate.LoadState
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.EditUserProfileViewModel
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.ProfileErrorState
import com.velderex.uicomponents.R as UiComponentsR
import coil.compose.AsyncImage
import com.ebay.app.syi.common.ui.LoadingIndicator
import com.velderex.uicomponents.compose.PhotoSelectorBottomSheet
import com.velderex.uicomponents.views.GumtreeTopAppBarFull
import com.velderex.userprofile.R as UserProfileR
import errorview.ErrorView
import kotlinx.coroutines.launch
import theme.TitleTextStyles
import theme.backgroundColors
import theme.brandColors
import theme.statusColors
import theme.textColors

/**
 * Wires view-model state into the layout and turns user actions into callbacks; the screen itself
 * only holds the back-dialog flag, the sheet state and a coroutine scope for sheet animations.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun EditUserProfileScreen(
    viewModel: EditUserProfileViewModel,
    onBackClick: () -> Unit,
    onDoneClick: () -> Unit,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
    onAccountDeletionClick: () -> Unit,
) {
    // Each collectAsState recomposes the screen when its flow emits, so the enable flags computed
    // below always use the latest values.
    val userDetails by viewModel.profile.collectAsState()
    val name by viewModel.name.collectAsState()
    val sanitizedMobile by viewModel.phone.collectAsState()
    // Despite its name, this is the phone field's supporting text; null hides the error line in
    // UserProfileTextField.
    val addressError by viewModel.phoneError.collectAsState()
    // isDirty gates both the unsaved-changes back handler and the Done action.
    val isDirty by viewModel.hasChanges.collectAsState()
    val isNameValid by viewModel.nameValid.collectAsState()
    val photoUrl by viewModel.photoUrl.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    val modalBottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the confirmation dialog open across configuration changes, which a
    // plain remember would lose.
    var showBackDialog by rememberSaveable { mutableStateOf(false) }
    // Focus is cleared before saving and when the photo sheet opens, which dismisses the keyboard.
    val focusManager = LocalFocusManager.current

    // Turned off while the dialog is showing, so a back press closes the dialog instead of being
    // taken again here; when this handler is off and the sheet is hidden, back goes to outer
    // handlers.
    BackHandler(enabled = isDirty && !showBackDialog) {
        showBackDialog = true
    }

    // Declared after the dirty-check handler, so when both are enabled this one takes the back
    // press first and the sheet closes before any dialog appears; hide() suspends during the
    // animation, hence the launch.
    BackHandler(enabled = modalBottomSheetState.isVisible) {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

    // systemBarsPadding keeps the top bar and content out from under the status and navigation
    // bars.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            GumtreeTopAppBarFull(
                title = stringResource(id = R.string.profile_settings),
                onClick = onBackClick,
                style = TitleTextStyles.title,
                actions = {
                    EditProfileTopAppBarActions(
                        onActionClick = { action ->
                            when (action) {
                                // Done is only clickable when there are changes, the name is valid
                                // and no load or error state is active; for example, a dirty form
                                // with an invalid name keeps the action disabled.
                                ProfileSaveState.Done -> {
                                    focusManager.clearFocus()
                                    onDoneClick()
                                }
                            }
                        },
                        enabled = isDirty && isNameValid &&
                            uiState == LoadState.DefaultState,
                    )
                },
            )
        },
        content = { innerPadding ->
            ModalBottomSheetLayout(
                sheetContent = {
                    PhotoSelectorBottomSheet(
                        bottomSheetState = modalBottomSheetState,
                        onCameraSelected = onCameraClick,
                        onGallerySelected = onGalleryClick,
                        title = stringResource(id = R.string.choose_profile_photo),
                    )
                },
                sheetState = modalBottomSheetState,
                modifier = Modifier
                    .padding(innerPadding)
                    .background(color = backgroundColors.screen),
            ) {
                // imePadding plus vertical scrolling lets a focused field be scrolled above the
                // on-screen keyboard.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // This surface-coloured block groups the photo and fields; the hint and
                    // deletion row below sit on the screen background.
                    Column(
                        modifier = Modifier.background(color = backgroundColors.surface),
                    ) {
                        Box(
                            modifier = Modifier
                                .padding(vertical = 40.dp)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // A photo URL from the view model wins; otherwise userDetails?.website
                            // is used, and when both are null the placeholder and "+" badge show.
                            ProfileImage(
                                imageUrl = photoUrl ?: userDetails?.website,
                                modifier = Modifier.clickable {
                                    // show() suspends until the sheet has opened, and focus is
                                    // cleared after it returns.
                                    scope.launch {
                                        modalBottomSheetState.show()
                                        focusManager.clearFocus()
                                    }
                                },
                            )
                        }
                        // Name field
                        Divider(
                            thickness = 2.5.dp,
                            color = backgroundColors.divider,
                        )
                        // The name error is hidden while loading even if the name is invalid, so
                        // it does not flash during a save or load.
                        UserProfileTextField(
                            label = stringResource(id = R.string.name),
                            value = name,
                            onValueChange = viewModel::onNameChanged,
                            supportingText = if (isNameValid || uiState is LoadState.LoadingState) {
                                null
                            } else {
                                stringResource(id = R.string.registration_display_name_error)
                            },
                            keyboardType = KeyboardType.Text,
                            verified = false,
                            enabled = true,
                        )
                        // Email field
                        Divider(thickness = 1.dp)
                        // Read-only: disabled with a no-op change handler; a missing profile shows
                        // an empty string, and the tick appears only when isIdentityVerified is
                        // exactly true.
                        UserProfileTextField(
                            label = stringResource(id = R.string.email),
                            value = userDetails?.username ?: "",
                            onValueChange = {},
                            verified = userDetails?.isIdentityVerified == true,
                            enabled = false,
                            keyboardType = KeyboardType.Email,
                            supportingText = null,
                        )
                        // Phone field
                        Divider(thickness = 1.dp)
                        // Editable phone field; its display is masked by UserProfileTextField
                        // because its keyboard type is Phone.
                        UserProfileTextField(
                            label = stringResource(id = R.string.phone),
                            value = sanitizedMobile,
                            onValueChange = {
                                // Caps input at 10 characters while still allowing deletions
                                if (it.length <= 10 || it.length < sanitizedMobile.length) {
                                    // For a 10-character value, typing an 11th gives length 11,
                                    // which is neither ≤ 10 nor shorter than 10, so it is dropped;
                                    // deleting one character to 9 passes; a stored 12-character
                                    // value can still be shortened to 11.
                                    viewModel.onPhoneChanged(it)
                                }
                            },
                            keyboardType = KeyboardType.Phone,
                            verified = userDetails?.isFullyVerified == true,
                            enabled = true,
                            supportingText = addressError,
                        )
                        // Closes the surface block with a divider under the phone field.
                        Divider(thickness = 1.dp)
                    }
                    // Hint
                    Text(
                        text = stringResource(id = R.string.edit_profile_hint),
                        color = textColors.secondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 14.dp),
                    )
                    // Request deletion
                    Spacer(modifier = Modifier.height(14.dp))
                    Spacer(modifier = Modifier.weight(1f))
                    // The deletion row is placed last, after the hint and spacers.
                    RequestAccountDeletion(onClick = onAccountDeletionClick)
                }

                // Drawn inside the sheet layout after the content, so the dialog appears over the
                // form.
                if (showBackDialog) {
                    // Save does not check isDirty, because the dialog only opens when there are
                    // changes; Discard calls onBackClick directly and leaves without saving.
                    BackConfirmationDialog(
                        isSaveEnabled = isNameValid && uiState == LoadState.DefaultState,
                        onDismissClick = {
                            showBackDialog = false
                        },
                        onDiscardClick = onBackClick,
                        onSaveClick = {
                            showBackDialog = false
                            focusManager.clearFocus()
                            onDoneClick()
                        },
                    )
                }

                // Overlays are composed after the form, so they draw on top of it.
                when (uiState) {
                    is LoadState.LoadingState -> {
                        LoadingIndicator(loading = true)
                    }
                    is LoadState.ErrorState -> {
                        // LOAD_ERROR shows a full retry view, UPDATE_ERROR shows a dismissible
                        // dialog over the form, and any other errorState shows nothing extra.
                        when {
                            viewModel.errorState == ProfileErrorState.LOAD_ERROR -> {
                                ErrorView(onRetryClick = { viewModel.loadProfile() })
                            }
                            viewModel.errorState == ProfileErrorState.UPDATE_ERROR -> {
                                // The error's own message is preferred, with a generic
                                // update-failure string as fallback.
                                val message = (uiState as LoadState.ErrorState).message
                                    ?: stringResource(id = R.string.error_updating_profile)
                                // Both dismiss paths reset uiState to DefaultState, which removes
                                // the dialog and lets the Done action become enabled again.
                                ErrorDialog(
                                    message = message,
                                    onDismissRequest = { viewModel.setUiState(LoadState.DefaultState) },
                                    onDismissButtonClick = { viewModel.setUiState(LoadState.DefaultState) },
                                )
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        },
    )
}

/**
 * Generic error alert; a null title or message falls back to default strings. The confirm slot is
 * empty, so the only button is a dismiss button labelled with the platform's OK string.
 */
@Composable
fun ErrorDialog(
    title: String? = null,
    message: String? = null,
    onDismissRequest: () -> Unit,
    onDismissButtonClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismissButtonClick) {
                Text(text = stringResource(id = android.R.string.ok))
            }
        },
        title = {
            Text(text = title ?: stringResource(id = R.string.error_dialog_title))
        },
        text = {
            Text(text = message ?: stringResource(id = R.string.error_default))
        },
    )
}

/**
 * Asks whether to save before leaving. Save is the confirm button and Discard the dismiss button,
 * while tapping outside or pressing back calls onDismissClick and keeps the user on the screen.
 */
@Composable
private fun BackConfirmationDialog(
    isSaveEnabled: Boolean,
    onDismissClick: () -> Unit,
    onDiscardClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissClick,
        confirmButton = {
            TextButton(onClick = onSaveClick, enabled = isSaveEnabled) {
                Text(
                    text = stringResource(id = R.string.save_button),
                    color = if (isSaveEnabled) {
                        brandColors.primary
                    } else {
                        // The Text colour is set explicitly, so the disabled look is produced here
                        // by drawing the brand colour at 40% alpha.
                        brandColors.primary.copy(alpha = 0.4f)
                    },
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDiscardClick) {
                Text(text = stringResource(id = R.string.discard))
            }
        },
        title = {
            Text(text = stringResource(id = R.string.unsaved_changes_title))
        },
    )
}

/**
 * Full-width clickable row; the weighted spacer pushes the chevron to the end edge.
 */
@Composable
private fun RequestAccountDeletion(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .background(backgroundColors.surface)
            .fillMaxWidth()
            .clickable { onClick() },
    ) {
        Text(
            text = stringResource(id = R.string.request_deletion),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(22.dp),
        )
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(id = UiComponentsR.drawable.ic_chevron_right),
            contentDescription = stringResource(id = R.string.chevron_right),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(22.dp)
                .size(12.dp),
        )
    }
}

/**
 * Shows an 80 dp circular, centre-cropped avatar. The caller's modifier, which carries the click
 * handler, applies only to the image, and the same placeholder is used while loading and on
 * failure.
 */
@Composable
private fun ProfileImage(imageUrl: String?, modifier: Modifier) {
    Box {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier
                .size(80.dp)
                .clip(CircleShape),
            placeholder = painterResource(id = UserProfileR.drawable.ic_user_profile_image_placeholder_new),
            error = painterResource(id = UserProfileR.drawable.ic_user_profile_image_placeholder_new),
            contentScale = ContentScale.Crop,
        )
        // Without a photo, a "+" badge invites the user to add one
        if (imageUrl.isNullOrBlank()) {
            // The badge sits at the top-end corner and is outlined with the inverse text colour so
            // it stands out against the avatar.
            Image(
                painter = painterResource(id = UserProfileR.drawable.ic_new_plus),
                contentDescription = stringResource(id = R.string.new_profile_photo),
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .border(3.dp, textColors.inverse, CircleShape)
                    .align(Alignment.TopEnd)
                    .size(20.dp),
            )
        }
    }
}

/**
 * One form row: an outlined field with transparent borders, an optional verified tick to its
 * right, and an optional error line. Spacers above and below separate rows.
 */
@Composable
private fun UserProfileTextField(
    value: String,
    onValueChange: (String) -> Unit = {},
    label: String,
    enabled: Boolean = true,
    verified: Boolean = false,
    supportingText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // A Spacer with only vertical padding gives a 6 dp gap; the one at the end gives 4 dp.
    Spacer(modifier = Modifier.padding(vertical = 3.dp))
    Box {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Keyed on keyboardType, so the transformation is only rebuilt when the type changes;
            // only Phone fields get MaskVisualTransformation, and the value passed in stays the
            // raw string because the transformation only affects display.
            val visualTransformation = remember(keyboardType) {
                if (keyboardType == KeyboardType.Phone) {
                    MaskVisualTransformation()
                } else {
                    VisualTransformation.None
                }
            }
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                enabled = enabled,
                textStyle = TextStyle(
                    color = if (enabled) textColors.primary else textColors.secondary,
                ),
                label = {
                    Text(text = label, color = textColors.secondary)
                },
                visualTransformation = visualTransformation,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = backgroundColors.surface,
                    cursorColor = brandColors.primary,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                ),
            )
            // The tick is vertically centred beside the field and takes no space when verified is
            // false.
            if (verified) {
                Image(
                    painter = painterResource(id = R.drawable.profile_double_tick),
                    contentDescription = stringResource(id = R.string.verified),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(16.dp)
                        .size(18.dp),
                )
            }
        }
        // The supporting text is layered in the same Box, aligned bottom-start, so it is drawn
        // over the lower edge of the field area instead of adding height below it.
        if (supportingText != null) {
            Text(
                text = supportingText,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, bottom = 2.dp),
                color = statusColors.error,
                fontSize = 13.sp,
            )
        }
    }
    Spacer(modifier = Modifier.padding(vertical = 2.dp))
}
