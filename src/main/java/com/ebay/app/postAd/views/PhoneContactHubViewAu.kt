/*
 * Lets the user enter a contact phone number and toggle a phone switch while posting an ad,
 * leaving validation and ad state to PhoneContactHubPresenter. On start the presenter is attached,
 * bound to the activity's postAdState and wired to the switch. On stop the switch listener and any
 * text-change subscription are dropped. On detach the view stops observing the lifecycle and
 * releases the presenter.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.ebay.app.R
import com.ebay.app.common.activities.LifecycleAware
import com.jakewharton.rxbinding2.widget.RxTextView
import databinding.PhoneContactHubBinding
import aupresenters.PhoneContactHubPresenter
import core.AppContainer

class PhoneContactHubViewAu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView(context, attrs, defStyle), PhoneContactHubPresenter.View, LifecycleAware {
    val presenter = PhoneContactHubPresenter(this)
    private val binding = PhoneContactHubBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the text-change subscription from bindPhoneTextChanges. It is cleared on stop, so no
     * edits reach the presenter until bindPhoneTextChanges is called again.
     */
    private val disposables = CompositeDisposable()

    init {
        visibility = VISIBLE
        // No extract UI keeps the keyboard from opening a full-screen editor, such as in
        // landscape.
        binding.contactPhone.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_PREVIOUS
        binding.contactPhone.inputType = InputType.TYPE_CLASS_PHONE
        binding.contactPhone.setFloatingLabel(1)

        // Set after inputType because setting the input type installs its own key listener, which
        // would replace this one. Only characters in phoneDigits can be typed.
        binding.contactPhone.keyListener =
            DigitsKeyListener.getInstance(AppContainer.instance.phoneDigits)

        lifecycle.addObserver(this)
    }

    private fun unbindSwitchListener() {
        disposables.clear()
        binding.phoneSwitch.setOnCheckedChangeListener(null)
    }

    /**
     * Fires for programmatic changes too, so setPhoneSwitchChecked also calls
     * presenter.updatePhoneSwitch while this listener is bound.
     */
    private fun bindSwitchListener() {
        binding.phoneSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.updatePhoneSwitch(isChecked)
        }
    }

    override fun isPhoneValid() = presenter.isValid()

    override fun showPhoneError(highlight: Boolean) {
        // The error comes from the presenter's validity, not from highlight, and a null error
        // clears any message shown.
        binding.contactPhone.error = if (isPhoneValid()) {
            null
        } else {
            context.getString(R.string.Required)
        }
    }

    override fun resetErrors() {
        presenter.resetErrors()
    }

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.getFirstInvalidPosition()
    }

    override fun setPhoneNumberForAd(phoneNumber: String?) {
        postingAd.phoneNumber = phoneNumber
    }

    override fun getPhoneText(): String {
        // A null text becomes an empty string.
        return binding.contactPhone.text?.toString().orEmpty()
    }

    override fun bindPhoneTextChanges() {
        disposables.add(
            RxTextView.afterTextChangeEvents(binding.contactPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter.onPhoneTextChanged()
                }, {
                    // Errors are ignored
                })
        )
    }

    override fun setPhoneSwitchChecked(isChecked: Boolean) {
        binding.phoneSwitch.isChecked = isChecked
    }

    override fun setPhoneTextViewEnabled(isEnabled: Boolean) {
        binding.contactPhone.isEnabled = isEnabled
    }

    override fun setPhoneText(text: String) {
        binding.contactPhone.setText(text)
    }

    override fun getLifecycle(): Lifecycle {
        return super<LifecycleAware>.getLifecycle()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super<LifecycleAware>.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycle.removeObserver(this)
        presenter.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAware>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAware>.onResume()
    }

    /**
     * The presenter is attached before it gets the post-ad state, and the switch listener is bound
     * last.
     */
    override fun onStart() {
        super<LifecycleAware>.onStart()
        presenter.attach()
        presenter.bindActivity(activity.postAdState)
        bindSwitchListener()
    }

    override fun onStop() {
        super<LifecycleAware>.onStop()
        unbindSwitchListener()
    }
}
