/*
 * Provides the screen for editing a user profile, with the presenter created in createPresenter
 * holding the logic. The init block wires name edits, profile-image taps and account-deletion taps
 * to that presenter, which calls back into the show, hide and set methods here to update the
 * fields, errors, plus icon and progress bar. Saved state nests the parent view's state inside the
 * presenter's bundle under "superState", and restoring unwraps it in the same way. The
 * progress-bar methods need the view's context to be an EditUserProfileActivity.
 */
package com.ebay.app.userAccount.edit.views

import databinding.EditUserProfileBinding

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.repositories.UserRepository
import com.ebay.app.common.utils.SimpleTextWatcher
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity
import com.ebay.app.userAccount.edit.views.presenters.EditUserProfileViewPresenter
import com.ebay.app.userAccount.views.UserProfileImageView
import com.ebay.app.userAccount.views.BaseUserProfileView

import java.io.File

import moduleaction.ModuleActionManager

import prefs.ClientInfo

class EditUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseUserProfileView(context, attrs, defStyleAttr) {
    /**
     * Inflating with this view as the attached parent puts the layout's children inside it, so the
     * findViewById lookups in init can reach them.
     */
    private val binding: EditUserProfileBinding = EditUserProfileBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private lateinit var profileImage: UserProfileImageView
    private lateinit var nameEditText: MaterialEditText
    private lateinit var emailEditText: MaterialEditText
    private lateinit var accountDeletionTextView: TextView

    init {
        // In the layout editor the lateinit fields are never assigned, so any method that reads
        // them would throw there.
        if (!isInEditMode) {
            // enable change transitions on the profile image container
            var container = findViewById<RelativeLayout>(R.id.user_profile_image_container)
            // Lets the image container animate changes in its children's layout.
            container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            profileImage = binding.editProfileImageView

            nameEditText = findViewById(R.id.user_profile_name_edit)
            nameEditText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Every text change sends the whole current name to the presenter, not just
                    // the edited part.
                    getPresenter().onNameChanged(s.toString())
                }
            })
            emailEditText = binding.userProfileEmailEdit
            profileImage.setOnClickListener { getPresenter().onProfileImageClicked() }
            accountDeletionTextView = binding.requestAccountDeletionTextView
            accountDeletionTextView.setOnClickListener { getPresenter().onRequestAccountDeletionClicked() }
        }
    }

    /**
     * Each read builds a new ClientInfo from the current context.
     */
    val loginPrefs: ClientInfo
        get() = ClientInfo(context)

    override fun createPresenter() {
        mPresenter = EditUserProfileViewPresenter(this)
    }

    fun getPresenter(): EditUserProfileViewPresenter {
        // Works only while createPresenter is the code that fills mPresenter; any other presenter
        // type makes this cast throw ClassCastException.
        return mPresenter as EditUserProfileViewPresenter
    }

    fun clearNameError() {
        nameEditText.error = null
    }

    fun hidePlusIcon() {
        profileImage.setHasPlus(false)
    }

    fun hideAccountDeletion() {
        accountDeletionTextView.visibility = GONE
    }

    fun onSubmit() {
        getPresenter().onSubmit()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var state = state
        // Only a Bundle made by onSaveInstanceState is unwrapped; any other state goes to the
        // parent unchanged.
        if (state is Bundle) {
            val bundle = state as Bundle
            getPresenter().restoreState(bundle)
            // The parent view gets back exactly the state it saved, not the presenter's bundle.
            state = bundle.getParcelable("superState")
        }
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The presenter's bundle is the outer container, and the parent's state is stored in it as
        // one entry.
        val bundle: Bundle = getPresenter().saveState()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        return bundle
    }

    fun startModuleAction(moduleActionManager: ModuleActionManager) {
        val context: Context? = getContext()
        // When getContext() returns null, no activity is started.
        context?.let {
            it.startActivity(moduleActionManager.createIntent(it))
        }
    }

    fun openAccountDeletionWeb() {
        context.startActivity(
            Intent(getContext(), WebViewActivity::class.java).putExtra(
                "WebViewContent",
                "AccountDeletionOnWeb"
            )
        )
    }

    fun onImageSelected(selectedImageFile: File) {
        getPresenter().onImageSelected(selectedImageFile)
    }

    fun updateUserProfile() {
        // Gives the presenter the shared UserRepository instance.
        mPresenter.setUserRepository(UserRepository.getInstance())
    }

    fun setDisplayName(value: String) {
        nameEditText.setText(value)
    }

    fun setUserEmail(value: String) {
        emailEditText.setText(value)
    }

    fun showProgressBar() {
        (context as EditUserProfileActivity).showBlockingProgressBar()
    }

    fun hideProgressBar() {
        (context as EditUserProfileActivity).hideBlockingProgressBar()
    }

    fun showNameError(errorString: String) {
        nameEditText.error = errorString
    }

    fun showPlusIcon() {
        profileImage.setHasPlus(true)
    }

    fun showAccountDeletion() {
        accountDeletionTextView.visibility = VISIBLE
    }

    fun loadProfileImage() {
        profileImage.loadImage(mPresenter.getProfileImageUrl())
    }

    fun clearProfileImage() {
        profileImage.clearImage()
    }

    fun setProfileImageFile(imageFile: File) {
        profileImage.setImageFile(imageFile)
    }
}
