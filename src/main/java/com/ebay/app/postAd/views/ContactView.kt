/*
 * Compound view with an email field and a name field that acts as the PostAdView for a
 * PostAdPresenter. Each edit is forwarded to the presenter, which reads the texts back through the
 * getters and shows errors through showEmailError and showNameError. Subclasses can replace the
 * presenter through createPresenter and react to edits through onInputChanged.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.ebay.app.R
import com.ebay.app.postAd.widgets.PostEditText
import presenters.PostAdPresenter

/**
 * Base view for universal contact details - email input and name input.
 */
open class ContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr), PostAdPresenter.PostAdView {

    interface Listener

    /**
     * createPresenter is called during construction, before the init block assigns the edit texts
     * and before any subclass fields are initialized. Overrides of createPresenter must therefore
     * not touch those fields.
     */
    val presenter: PostAdPresenter = createPresenter()
    /**
     * The watchers are declared above the init block, so they already exist when init registers
     * them on the fields.
     */
    private val emailWatcher: EmailWatcher = EmailWatcher()
    private val nameWatcher: NameWatcher = NameWatcher()
    lateinit var emailEditText: PostEditText
    lateinit var nameEditText: PostEditText

    /**
     * Both setters on this view take effect immediately.
     */
    fun setDataChangeListener(listener: ContactView.Listener?){

    }

    /**
     * A null result clears any error on the field. An invalid field gets the Required string.
     */
    private fun getErrorText(isValid: Boolean): String?{
        return if (isValid) null else context.getString(R.string.Required)
    }

    /**
     * On every text change the presenter is notified first, then the subclass hook runs.
     */
    private inner class EmailWatcher : SimpleTextWatcher(){

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged()
            onInputChanged()
        }

    }

    private inner class NameWatcher : SimpleTextWatcher(){

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onNameChanged()
            onInputChanged()
        }

    }

    override fun showEmailError(isValid: Boolean) {
        emailEditText.setError(getErrorText(isValid))
    }


    override fun getEmailText(): String {
        return emailEditText.text.toString()
    }

    /**
     * The position comes from the presenter's own validation state, not from the views.
     */
    override fun getFirstInvalidViewPosition(): Int {
        return presenter.firstInvalidPosition()
    }

    override fun getNameText(): String {
        return nameEditText.text.toString()
    }

    override fun showNameError(isValid: Boolean) {
        nameEditText.setError(getErrorText(isValid))
    }

    /**
     * validateFields is the call that drives the error display. isValid below only asks the
     * presenter for the result.
     */
    override fun validate() {
        presenter.validateFields()
    }

    override fun isValid(): Boolean {
        return presenter.areFieldsValid()
    }


    init {
        // Inflating attaches the layout to this view, so the ids are looked up inside this view's
        // own hierarchy.
        val view = inflate(context, R.layout.post_ad_universal_contact, this)
        emailEditText = view.findViewById(R.id.universal_contact_email)
        nameEditText = view.findViewById(R.id.universal_contact_name)
        emailEditText.addTextChangedListener(emailWatcher)
        nameEditText.addTextChangedListener(nameWatcher)
    }


    /**
     * Stubs out the other two TextWatcher callbacks, leaving only onTextChanged to implement.
     */
    abstract class SimpleTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // no op
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no op
        }


    }


    /**
     * Empty by default. It is called after the presenter on every email or name change.
     */
    open fun onInputChanged() {}

    open fun createPresenter(): PostAdPresenter{
        return PostAdPresenter(this)
    }

    open fun setEmailInputType(inputType: Int){
        emailEditText.setInputType(inputType)
    }

    open fun setEmailText(email: String){
        emailEditText.setText(email)
    }

    open fun setNameHelperText(stringRes: Int){
        nameEditText.setHelperText(context.getString(stringRes))
    }

    open fun setNameText(text: String){
        nameEditText.setText(text)
    }
}
