/*
 * Supplies default logic, shared by view holders, for the profile slot beside a message: it shows
 * a loaded image or a text of initials, shows nothing, or keeps both views invisible. Implementers
 * provide the views, the Profile settings, a click stream and the presenter whose openProfile is
 * called. When an image or initials are shown, profile clicks are subscribed with throttling and
 * the subscription is added to disposable.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import disposables.Presenter
import profiles.Profile

interface ProfileImageViewHolder: Presenter {
    val presenter: MessageViewHolderPresenter
    val profileImageView: ImageView
    val profile: Profile
    val initialsView: TextView
    val profileClicks: Observable<Unit>

    fun updateProfileImage(profileUri: String, profileName: String = "", hideProfile: Boolean = false, imageLoader: ImageLoadListener = ImageLoadListener(profileImageView)) {
        val hasImage = hasImage(profileUri)
        // Branch order matters: hideProfile applies only when there is something to show, and then
        // both views go INVISIBLE, keeping their space, rather than GONE. With no image and no
        // name, the else branch collapses both views.
        when {
            (hasImage || profileName.isNotEmpty()) && hideProfile -> {
                hideImage(imageLoader)
                hideAll()
            }
            hasImage -> {
                showImage(profileUri, imageLoader)
                subscribeToClicks()
                hideInitials()
            }
            profileName.isNotEmpty() -> {
                showInitials(profileName)
                subscribeToClicks()
                hideImage(imageLoader)
            }
            else -> {
                hideImage(imageLoader)
                hideInitials()
            }
        }
    }

    /**
     * A non-zero profile.packet counts as an image even when the uri is blank.
     */
    private fun hasImage(uri: String) = uri.isNotBlank() || profile.packet != 0

    private fun hideImage(imageLoader: ImageLoadListener) {
        profileImageView.visibility = View.GONE
        imageLoader.clear()
    }

    private fun hideInitials() {
        initialsView.visibility = View.GONE
    }

    private fun showInitials(profileName: String){
        initialsView.visibility = View.VISIBLE
        initialsView.text = profileName
    }

    private fun showImage(uri: String, imageLoader: ImageLoadListener) {
        profileImageView.visibility = View.VISIBLE
        imageLoader.load(uri, profile.placeholder, profile.packet)
    }

    private fun hideAll(){
        initialsView.visibility = View.INVISIBLE
        profileImageView.visibility = View.INVISIBLE
    }

    private fun subscribeToClicks() {
        // throttleFirst lets only the first click in each one-second window reach openProfile.
        profileClicks
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeSafelyObservable {
                presenter.openProfile()
            }.addTo(disposable)
    }
}
