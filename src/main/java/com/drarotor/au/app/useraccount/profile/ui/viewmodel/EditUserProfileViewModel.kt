/*
 * Holds the state of a profile edit form as StateFlows and writes changes back through the profile
 * repository. loadProfile fetches the profile once and fills name and phone from its bio and
 * description. The on*Changed and onPhotoSelected handlers update a field and recompute
 * hasChanges. saveProfile validates the phone, chooses which values to send and uploads a picked
 * photo, then updateProfile stores the returned profile and sets uiState. errorState records
 * whether the last failure came from loading or saving.
 */
package com.drarotor.au.app.useraccount.profile.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.analytics.ProfileEditAnalytics
import com.velderex.imageuploader.repository.ImageUploadRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import app.ui.nullIfBlank
import app.ui.removePhoneSeparators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.loadstate.LoadState
import app.prefs.UserPrefs
import userprofile.ratings.model.ProfileResult
import userprofile.ratings.model.UserProfileItem
import validation.AccountState

class EditUserProfileViewModel(
    private val userProfileRepository: GumtreeUserProfileRepository,
    private val profileValidator: AccountState,
    private val loginPrefs: UserPrefs,
    private val imageUploadRepository: ImageUploadRepository,
    private val analyticsHelper: ProfileEditAnalytics,
) : ViewModel() {

    /**
     * Null until loadProfile succeeds; loadProfile fetches only while this is null, and a
     * successful save replaces it with the returned profile.
     */
    private val mutableProfile = MutableStateFlow<UserProfileItem?>(null)
    val profile: StateFlow<UserProfileItem?> get() = mutableProfile

    private val mutableName = MutableStateFlow("")
    val name: StateFlow<String> get() = mutableName

    private val mutablePhone = MutableStateFlow("")
    val phone: StateFlow<String> get() = mutablePhone

    private val mutableHasChanges = MutableStateFlow(false)
    val hasChanges: StateFlow<Boolean> get() = mutableHasChanges

    private val mutableNameValid = MutableStateFlow(false)
    val nameValid: StateFlow<Boolean> get() = mutableNameValid

    private val mutablePhoneError = MutableStateFlow<String?>(null)
    val phoneError: StateFlow<String?> get() = mutablePhoneError

    private val mutablePhotoUrl = MutableStateFlow<String?>(null)
    val photoUrl: StateFlow<String?> get() = mutablePhotoUrl

    private val mutableUiState = MutableStateFlow<LoadState>(LoadState.DefaultState)
    val uiState: StateFlow<LoadState> get() = mutableUiState

    /**
     * Set on load or update failure and never cleared here, so it keeps the last failure kind
     * until a caller resets it.
     */
    var errorState: ProfileErrorState? = null

    /**
     * True only when provider and token are both non-blank and the logged-in user equals the
     * social email.
     */
    private fun hasLoginDetails(): Boolean {
        return loginPrefs.socialProvider.isNotBlank() &&
            loginPrefs.socialToken.isNotBlank() &&
            loginPrefs.loggedInAsUser == loginPrefs.socialEmail
    }

    private fun hasNameChanged(): Boolean {
        // Compares the name with the profile's bio; with no profile loaded, any name, even an
        // empty one, counts as changed.
        return name.value != profile.value?.bio
    }

    private fun validateName() {
        mutableNameValid.value = profileValidator.validateName(name.value)
    }

    /**
     * An empty phone becomes null, so a cleared field matches a profile with no description: ""
     * against null gives false.
     */
    private fun hasPhoneChanged(): Boolean =
        phone.value.takeIf { it.isNotEmpty() } != profile.value?.description

    /**
     * The first value is the validity flag and the second the message that saveProfile shows as
     * phoneError.
     */
    private fun validatePhone(): Pair<Boolean, String> = profileValidator.validatePhone(phone.value)

    private fun updateHasChanges() {
        mutableHasChanges.value = hasPhoto() || hasNameChanged() || hasPhoneChanged()
    }

    /**
     * Any picked photo counts as a change, even if it is the same image.
     */
    private fun hasPhoto() = photoUrl.value != null

    /**
     * Null arguments are passed to the repository as they are; returns true only on
     * ProfileResult.Success.
     */
    private suspend fun updateProfile(displayName: String?, phone: String?, photoUrl: String?): Boolean {
        return when (
            val items = userProfileRepository.updateMyProfile(
                userId = loginPrefs.rawUserId,
                displayName = displayName,
                phoneNumber = phone,
                photoUrl = photoUrl,
            )
        ) {
            is ProfileResult.Success -> {
                analyticsHelper.trackProfileEditSuccess()
                mutableProfile.value = items.data
                setUiState(LoadState.SuccessState)
                true
            }
            is ProfileResult.Error -> {
                analyticsHelper.trackProfileEditFail()
                errorState = ProfileErrorState.UPDATE_ERROR
                setUiState(LoadState.ErrorState(items.error?.message.nullIfBlank()))
                false
            }
        }
    }

    fun loadProfile() {
        // Skips the fetch once a profile is held, so repeated calls keep unsaved edits.
        if (profile.value == null) {
            setUiState(LoadState.LoadingState)
            viewModelScope.launch {
                val result = userProfileRepository.getProfile(userId = loginPrefs.rawUserId)
                when (result) {
                    is ProfileResult.Success -> {
                        mutableProfile.value = result.data
                        (profile.value)?.bio?.let {
                            mutableName.value = it
                        }
                        (profile.value)?.description?.let {
                            // Spaces are stripped, so description "0412 345" loads as "0412345";
                            // that no longer equals the description, and hasPhoneChanged reports a
                            // change.
                            mutablePhone.value = it.replace(" ", "")
                        }
                        // Runs after the name is filled, so nameValid matches the loaded name;
                        // hasChanges is not recomputed here.
                        validateName()
                        setUiState(LoadState.DefaultState)
                    }

                    is ProfileResult.Error -> {
                        errorState = ProfileErrorState.LOAD_ERROR
                        setUiState(LoadState.ErrorState(result.error?.message.nullIfBlank()))
                    }

                    else -> setUiState(LoadState.DefaultState)
                }
            }
        }
    }

    fun onNameChanged(newName: String) {
        mutableName.value = newName
        updateHasChanges()
        validateName()
    }

    fun setProfileVisible() {
        profile.value?.setIdentityVerified(true)
    }

    fun onPhoneChanged(newPhone: String) {
        mutablePhone.value = newPhone
        updateHasChanges()
        // Any edit clears the previous validation message.
        mutablePhoneError.value = null
    }

    fun onPhotoSelected(imageUri: Uri?) {
        // A null Uri leaves the current photo selection and hasChanges as they are.
        imageUri?.let {
            mutablePhotoUrl.value = it.toString()
            updateHasChanges()
        }
    }

    fun trackEditStarted() {
        analyticsHelper.trackAccountDeletionSendToWeb()
    }

    fun trackEditCancelled() {
        analyticsHelper.trackProfileEditCancel()
    }

    fun canEditProfile(): Boolean {
        return loginPrefs.isUsingSocialLogin && !hasLoginDetails()
    }

    suspend fun saveProfile(): Boolean {
        var displayName: String? = null
        var phone: String? = null
        var photoUrl: String? = null

        // Runs before the loading state and analytics, so a rejected phone returns false without
        // changing uiState or calling the repository.
        if (hasPhoneChanged()) {
            val phoneValidation = validatePhone()
            if (!phoneValidation.first) {
                mutablePhoneError.value = phoneValidation.second
                return false
            }
        }

        setUiState(LoadState.LoadingState)
        analyticsHelper.trackProfileEditAttempt()
        // An unchanged name is sent as null, while an unchanged phone falls back to the
        // description and an unchanged photo to website.
        if (hasNameChanged()) displayName = name.value
        phone = if (hasPhoneChanged()) {
            this.phone.value.removePhoneSeparators()
        } else {
            profile.value?.description
        }
        // A newly picked photo is uploaded first; otherwise the current profile photo is kept
        photoUrl = if (hasPhoto()) {
            // The upload result is sent even if it is null.
            this.photoUrl.value?.let { Uri.parse(it) }?.let { imageUploadRepository.getImageUrlFromUri(it) }
        } else profile.value?.website

        // saveProfile returns false if validation or the update fails, and true only if the update
        // succeeds.
        return updateProfile(displayName, phone, photoUrl)
    }

    /**
     * The only place that writes uiState, and it is public, so callers can also set it directly.
     */
    fun setUiState(uiState: LoadState) {
        mutableUiState.value = uiState
    }
}
