/*
 * Presenter that shows or hides the compose view's send button based on the typed text and on
 * whether an image is attached, and passes send and pick-image clicks on to the view's callbacks.
 * subscribeToView turns four view streams into calls to updateButtons, sendMessage or
 * retrieveImage. All subscriptions are collected in one CompositeDisposable.
 */
package com.belrevex.messageBox.views.presenters

import android.view.View
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.views.ComposeMessageView
import io.reactivex.disposables.CompositeDisposable
import presenter.Presenter

class ComposeMessageViewPresenter(private val view: ComposeMessageView) : Presenter {

    override val disposable: CompositeDisposable = CompositeDisposable()

    fun onDetach() {
    }

    fun start() {
        attach()
    }

    fun subscribeToView() {
        view.inputTextChangeObservable
            .subscribeSafelyObservable { updateButtons() }
            .addTo(disposable)

        // Visibility is reduced to a boolean and deduplicated, so repeated VISIBLE events cause
        // only one button update.
        view.pickImageBadgeVisibilityChangeObservable
                .map { it == View.VISIBLE }
                .distinctUntilChanged()
                .subscribeSafelyObservable { updateButtons() }
                .addTo(disposable)

        view.sendMessageButtonClicks
            .subscribeSafelyObservable { sendMessage() }
            .addTo(disposable)

        view.sendImageButtonClicks
            .subscribeSafelyObservable { retrieveImage() }
            .addTo(disposable)
    }

    private fun retrieveImage() {
        view.onImageRetrieveCallback.invoke()
    }

    private fun sendMessage() {
        // The current text goes to the callback before the field is cleared.
        view.onSendMessageCallback.invoke(view.inputText)
        view.inputText = ""
    }

    private fun updateButtons() {
        val isInputNotEmpty = view.inputText.isNotBlank()

        // Whitespace-only text counts as empty, so "  " with no image attached gives false.
        val shouldShowSendButton = isInputNotEmpty || view.isImageAttached()

        // The current button state is checked first, so show or hide is called only on an actual
        // change.
        if (shouldShowSendButton && !(view.isSendButtonShown())) {
            view.showSendButton()
        } else if (!(shouldShowSendButton) && (view.isSendButtonShown())) {
            view.hideSendButton()
        }
    }
}
