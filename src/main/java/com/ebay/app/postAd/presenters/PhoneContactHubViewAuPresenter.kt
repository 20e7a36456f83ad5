/*
 * Drives the phone-number part of the ad posting form, which is a switch that allows a phone on
 * the ad and a text field for the number. StateUtils holds the stored switch state, and
 * syncPhoneSwitch copies it into the view and into phoneSwitchOn. The view supplies the text, the
 * category metadata and the ad being posted. A number is written to the ad only when the switch is
 * on and the text passes PhoneNumberValidator. A post-UI-ready stream fills in the ad's number
 * once it is available.
 */
package com.ebay.app.postAd.presenters

import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.postAd.config.PostConfig
import com.ebay.app.postAd.transmission.PostAnalytics
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import phone.PhoneNumberTransmitter
import phone.PhoneNumberValidator
import user.ContactInfo
import user.UserManager

class PhoneContactHubViewAuPresenter(
    private val view: PhoneContactView,
    private val disposable: CompositeDisposable = CompositeDisposable(),
    private val phoneNumberTransmitter: PhoneNumberTransmitter = PhoneNumberTransmitter.DEFAULT,
    private val postAnalytics: PostAnalytics = PostAnalytics(),
    private val postConfig: PostConfig = PostConfig.get(),
    private val contactInfo: ContactInfo = UserManager.getInstance().contactInformation,
    private val stateUtils: StateUtils = StateUtils()
) {
    /**
     * Local copy of the switch state, refreshed from stateUtils by every syncPhoneSwitch call.
     */
    private var phoneSwitchOn = false

    /**
     * This sets the phone and text views as well as does any other housekeeping
     */
    fun setPhoneEnabled(checked: Boolean, sendAnalytics: Boolean = true, isOnStart: Boolean = false) {
        phoneSwitchOn = checked
        stateUtils.setPhoneEnabled(checked)
        syncPhoneSwitch()

        // On start, the phone already on the posting ad is used if there is one; a user toggle
        // instead applies the account's contact number and pushes it to the ad.
        if (isOnStart) {
            loadPhoneFromAd()
        } else {
            applyPhoneNumber(contactInfo.userPhoneNumber ?: "")
        }

        updatePhoneSwitchHighlight()

        if (sendAnalytics) {
            postAnalytics.trackPostAd(view.getPostingAd())
        }
    }

    fun loadPhoneState() {
        // With no saved state, the switch starts on exactly when the account has a phone number,
        // with no analytics; saved state is restored as it is.
        if (!stateUtils.isPhoneStateSaved()) {
            val phoneNumber: String = contactInfo.userPhoneNumber
            setPhoneEnabled(phoneNumber.isNotEmpty(), false, true)
        } else {
            syncPhoneSwitch()
            loadPhoneFromAd()
        }
    }

    fun refreshPhone() {
        updatePhoneForAd()
    }

    fun onPostUiReady(ad: Ad) {
        syncPhoneSwitch()

        val phoneNumber = ad.phoneNumber
        // A null or empty ad phone leaves the current text untouched and pushes nothing to the ad.
        if (phoneNumber != null) {
            if (phoneNumber.isNotEmpty()) {
                applyPhoneNumber(phoneNumber)
            }
        }

        view.hideProgress()
    }

    /**
     * Returns 0 when the phone text is valid for the category metadata, -1 otherwise.
     */
    fun validatePhone(): Int {
        val validator = PhoneNumberValidator(view.getMetadata())
        val phone = view.phoneText
        return if (validator.isValid(phone)) {
            0
        } else {
            -1
        }
    }

    fun updatePhoneSwitchHighlight() {
        if (phoneSwitchOn) {
            val validator = PhoneNumberValidator(view.getMetadata())
            // Highlight marks a switched-on field that is empty or fails validation; a
            // switched-off field is never highlighted.
            view.setPhoneHighlighted(view.phoneText.isEmpty() || !validator.isValid(view.phoneText))
        } else {
            view.setPhoneHighlighted(false)
        }
    }

    fun isPhoneValid(): Boolean {
        // An off switch counts as valid because no number will be used.
        if (!phoneSwitchOn) {
            return true
        } else if (view.phoneText.isEmpty()) {
            return false
        } else {
            return PhoneNumberValidator(view.getMetadata()).isValid(view.phoneText)
        }
    }

    fun listenForPostUiReady(postUiReady: Observable<Ad>) {
        // The empty error handler swallows stream errors; clear in dispose cancels the
        // subscription but keeps the CompositeDisposable usable for a later one.
        disposable.add(postUiReady.subscribe({ onPostUiReady(it) }, { }))
    }

    fun dispose() {
        disposable.clear()
    }

    private fun updatePhoneForAd() {
        var phone = ""
        // For example, switch on with invalid text leaves phone as "": the ad gets null while the
        // transmitter still receives the empty string.
        if (phoneSwitchOn && isPhoneValid()) {
            phone = view.phoneText
        }
        view.setPhoneNumberForAd(phone.ifEmpty { null })
        phoneNumberTransmitter.transmit(phone)
    }

    private fun syncPhoneSwitch() {
        // stateUtils is the source of truth: the switch, the text field's enabled state and
        // phoneSwitchOn all follow it.
        view.setPhoneSwitchChecked(stateUtils.isPhoneEnabled())
        view.setPhoneTextViewEnabled(stateUtils.isPhoneEnabled())
        phoneSwitchOn = stateUtils.isPhoneEnabled()
    }

    private fun setPhoneTextIfPresent(phone: String) {
        if (phone.isNotEmpty()) {
            view.phoneText = phone
        }
    }

    private fun applyPhoneNumber(phoneNumber: String) {
        setPhoneTextIfPresent(phoneNumber)
        updatePhoneForAd()
    }

    private fun loadPhoneFromAd() {
        val hasPhone = view.hasPostingPhone()
        // When the posting ad has a phone, its value is written even if empty, which clears the
        // field. Otherwise the account number fills the field only if it is non-empty, and the ad
        // is not touched.
        if (hasPhone) {
            val phone = view.getPostingAd().phoneNumber ?: ""
            view.phoneText = phone
            view.setPhoneNumberForAd(if (phone.isNotEmpty()) phone else null)
        } else {
            setPhoneTextIfPresent(contactInfo.userPhoneNumber ?: "")
        }
    }

    /**
     * The form surface the presenter reads and writes; phoneText is read for validation and
     * overwritten when a number is loaded.
     */
    interface PhoneContactView {
        fun setPhoneNumberForAd(phoneNumber: String?)
        fun setPhoneSwitchChecked(checked: Boolean)
        fun setPhoneTextViewEnabled(enabled: Boolean)
        var phoneText: String
        fun setPhoneHighlighted(highlight: Boolean)
        fun getMetadata(): CategoryPostMetadata
        fun hasPostingPhone(): Boolean
        fun getPostingAd(): Ad
        fun hideProgress()
    }
}
