/*
 * Runs a single conversation screen. The companion factories reset the shared
 * CurrentConversationSupplier, point it at an ad or a conversation id, and pass only an
 * open-keyboard flag in the arguments. onCreate builds a ConversationFragmentPresenter from saved
 * or fresh ConversationFragmentState, and the presenter drives the screen through the
 * ConversationView callbacks here. Menu callbacks set visibility flags that onPrepareOptionsMenu
 * applies. Between onStart and onStop the fragment republishes the supplier's state stream on
 * results, which the layout and plugin views observe, and onStop drops those subscriptions.
 */
package com.belrevex.messageBox.fragments.conversation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.ImagePicker
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxViewProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.dialogs.ConfirmDialog
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.hideKeyboardFor
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.trackScreen
import com.belrevex.messageBox.layouts.ConversationFragmentLayout
import com.belrevex.messageBox.models.BlockUserSource
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.utils.PickerLifecycle
import com.belrevex.messageBox.utils.WindowHost
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.support.v4.UI
import plugins.PluginHolder

class ConversationFragment : Fragment(), ConversationView, BlockUserSource, WindowHost {

    companion object {

        /**
         * The arguments carry only the keyboard flag, because the conversation to show is set on
         * the shared supplier by forAd or forConversation before this runs.
         */
        private fun newFragment(openKeyboard: Boolean): ConversationFragment {
            val fragment = ConversationFragment()
            val arguments = Bundle()
            arguments.putBoolean("open_keyboard", openKeyboard)
            fragment.arguments = arguments
            return fragment
        }

        fun forAd(conversationAd: ConversationAd, openKeyboard: Boolean = false): ConversationFragment {
            // The supplier is cleared first so that state left from a previously opened
            // conversation is gone before the new ad is set.
            CurrentConversationSupplier.instance.clearState()
            CurrentConversationSupplier.instance.setAd(conversationAd)
            return newFragment(openKeyboard)
        }

        /**
         * Works like forAd, but it addresses an existing conversation by its id.
         */
        fun forConversation(conversationId: String, openKeyboard: Boolean = false): ConversationFragment {
            CurrentConversationSupplier.instance.clearState()
            CurrentConversationSupplier.instance.setConversationId(conversationId)

            return newFragment(openKeyboard)
        }
    }

    private lateinit var presenter: ConversationFragmentPresenter

    /**
     * These four flags are read only by onPrepareOptionsMenu. Each show or hide callback flips one
     * of them and then invalidates the menu so it is prepared again. They all start false, so no
     * optional item appears until the presenter asks for it.
     */
    private var flagVisible: Boolean = false
    private var deleteVisible: Boolean = false
    private var profileVisible: Boolean = false
    private var blockVisible: Boolean = false
    /**
     * The picker is resolved from the dependency graph on first use, which is either a send or an
     * activity result.
     */
    private val imagePicker: ImagePicker by lazy {
        MessageBox.dependencies.conversationComponent().imagePicker()
    }
    private val disposables = CompositeDisposable()
    /**
     * BehaviorRelay replays the latest Conversation to each new subscriber, so views that bind
     * after a state has arrived still receive it. results exposes it as a plain Observable, so
     * outside code can read but not push.
     */
    private val resultRelay = BehaviorRelay.create<Conversation>()
    private val scrollRelay = PublishRelay.create<Int>()
    private val pickerLifecycle = PickerLifecycle(this)
    private val scrollPositions: Observable<Int> = scrollRelay
    val results: Observable<Conversation> = resultRelay
    /**
     * The layout gets results so that its views react to every conversation state that onStart
     * forwards.
     */
    private val layout = ConversationFragmentLayout(
            context,
            conversationObservable = results
    )

    /**
     * Assigned in onCreate and shared with the presenter. It holds the picked images that must
     * survive recreation.
     */
    private lateinit var state: ConversationFragmentState

    /**
     * createPluginView may return null, and in that case no PluginHolder is attached.
     */
    private fun createPlugins(viewProvider: MessageBoxViewProvider, inflater: LayoutInflater) {
        viewProvider.createPluginView(inflater)?.let { view ->
            viewProvider.attachPluginHolder(PluginHolder(context, view, layout.stickyTopView))
        }
    }

    /**
     * Called from onCreateView after the layout has created its views, because the ad and sticky
     * top bindings target those views.
     */
    private fun initPlugins(inflater: LayoutInflater) {
        val viewProvider = MessageBox.dependencies.conversationComponent().viewProvider()
        viewProvider.apply {
            bindAdView(inflater, layout.adViewContainer, results)
            bindStickyTopView(inflater, layout.stickyTopView, results)
        }

        createPlugins(viewProvider, inflater)
    }

    /**
     * Releases the persisted read grants for the given image URIs. requireActivity throws if the
     * fragment is not attached.
     */
    override fun releaseUriPermissions(uris: List<Uri>) {
        requireActivity().contentResolver.apply {
            uris.forEach {
                releasePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    override fun showDeleteMenu() {
        deleteVisible = true
        activity?.invalidateOptionsMenu()
    }

    override fun showImagePicker() {
        layout.composeMessage.setVisible(shouldBeVisible = true)
    }

    override fun sendPickedImages(pickedImages: List<Uri>, pickerId: Int) {
        imagePicker.send(fragment = this, imageList = pickedImages, pickerId = pickerId)
    }

    override fun setImageBadge(badge: String) {
        layout.composeMessage.setPickImageBadge(badge)
    }

    override fun hideMessages() {
        layout.stickyTopView.visibility = View.GONE
    }

    override fun showMessages() {
        layout.stickyTopView.visibility = View.VISIBLE
    }

    override fun hideFlagMenu() {
        flagVisible = false
        activity?.invalidateOptionsMenu()
    }

    override fun hideBlockMenu() {
        blockVisible = false
        activity?.invalidateOptionsMenu()
    }

    override fun showFlagMenu() {
        flagVisible = true
        activity?.invalidateOptionsMenu()
    }


    override fun showInputField() {
        layout.flaggedView.setVisible(shouldBeVisible = true)
    }

    override fun hideKeyboard() {
        hideKeyboardFor()
    }

    override fun openUserProfile(user: ConversationUser) {
        val context = context ?: return
        MessageBox.dependencies
                .conversationComponent()
                .navigator()
                .openUserProfile(context, user)
    }

    override fun clearPickedImages() {
        layout.composeMessage.clear()
    }

    override fun setInputText(text: String) {
        layout.composeMessage.setInputText(text)
    }

    override fun getInputTextChanges(): Observable<String> {
        return layout.composeMessage.getInputTextChangeObservable()
    }

    override fun showBlockMenu() {
        blockVisible = true
        activity?.invalidateOptionsMenu()
    }

    override fun finish() {
        activity?.finish()
    }


    override fun hideProfileMenu() {
        profileVisible = false
        activity?.invalidateOptionsMenu()
    }

    override fun hideInputField() {
        layout.flaggedView.setVisible(false)
    }

    override fun getDecorView(): View? = activity?.window?.decorView

    override fun showProgress() {
        layout.adViewContainer.visibility = View.VISIBLE
    }

    override fun resumePresenter() {
        presenter.resume()
    }

    override fun showProfileMenu() {
        profileVisible = true
        activity?.invalidateOptionsMenu()
    }

    override fun hideDeleteMenu() {
        deleteVisible = false
        activity?.invalidateOptionsMenu()
    }

    /**
     * Only a non-null list returned by the picker's onResult reaches the presenter; any other
     * result is ignored here after super runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onResult(
                requestCode = requestCode,
                resultCode = resultCode,
                data = data
        )?.also { imageUris ->
            presenter.onImagesPicked(imageUris)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State saved by onSaveInstanceState under "state" is restored here. A first creation gets
        // an empty state, and a missing keyboard argument counts as false.
        state = savedInstanceState?.getParcelable("state") ?: ConversationFragmentState()
        val openKeyboard = arguments?.getBoolean("open_keyboard") ?: false

        // The presenter is created once per instance, so every callback that touches presenter
        // depends on onCreate having run first.
        presenter = ConversationFragmentPresenter(
                view = this,
                state = state,
                openKeyboard = openKeyboard,
                sharedPreferences = requireContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE))

        // Without this call the two options-menu callbacks below would not be invoked for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.mb_conversation_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(paramLayoutInflater: LayoutInflater, paramViewGroup: ViewGroup?,
                              paramBundle: Bundle?): View? {
        // Anko's UI {} supplies the context the layout builds with. Plugins are initialised only
        // after createView returns, because they bind into views it created.
        return layout.createView(UI {}).also {
            initPlugins(paramLayoutInflater)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The four known items are handed to the presenter and reported as handled with true; any
        // other id falls through to super.
        return when {
            item.itemId == R.id.mb_menu_conversation_flag -> {
                presenter.onFlagClicked()
                true
            }
            item.itemId == R.id.mb_menu_conversation_delete -> {
                presenter.onDeleteClicked()
                true
            }
            item.itemId == R.id.mb_menu_block_user -> {
                presenter.onBlockClicked()
                true
            }
            item.itemId == R.id.mb_menu_user_profile -> {
                presenter.onProfileClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.mb_menu_conversation_flag)?.isVisible = flagVisible
        menu.findItem(R.id.mb_menu_conversation_delete)?.isVisible = deleteVisible
        menu.findItem(R.id.mb_menu_block_user)?.isVisible = blockVisible
        menu.findItem(R.id.mb_menu_user_profile)?.isVisible = profileVisible
        // The profile title is formatted again with presenter.userName() on every prepare, so each
        // invalidate picks up the current name.
        menu.findItem(R.id.mb_menu_user_profile)?.title = getString(R.string.mb_string_user_profile, presenter.userName())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // state is only set once onCreate has run
        if (::state.isInitialized) {
            outState.putParcelable("state", state)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on first creation.
        trackScreen("AdConversation")
        presenter.start()

        CurrentConversationSupplier.instance
                .stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Every state is pushed to results before the type check, so failed states
                    // reach observers too. Failures are also logged.
                    resultRelay.accept(it)
                    when (it) {
                        is Conversation.ConversationFailed -> Log.e("MessageBoxError", "Error while ${it.error.message()}")
                    }
                }
                .addTo(disposables)

        // Forwards the scroll offsets of the message list
        RxRecyclerView.scrollEvents(layout.recyclerView)
                .map { it.c() }
                .subscribe(scrollRelay)
                .addTo(disposables)

        // The picker lifecycle is started last and stopped last in onStop, so it is active only
        // while the subscriptions above are.
        pickerLifecycle.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
        // clear() disposes the current subscriptions but leaves the CompositeDisposable usable, so
        // the next onStart can add to it again; dispose() would reject later additions.
        disposables.clear()
        pickerLifecycle.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.composeMessage.apply {
            // These listeners are wired after onCreate has run, so presenter exists by the time a
            // user can pick or send.
            setOnImageRetrieve { presenter.onImageRetrieve() }
            setOnSendMessage { message -> presenter.onSendMessage(message) }
        }
    }

    override fun pausePresenter() {
        presenter.pause()
    }

    override fun getSendImagePrefix(): String {
        return getString(R.string.mb_string_send_image_prefix)
    }

    override fun setImageSendEnabled(enabled: Boolean) {
        layout.composeMessage.setSendEnabled(enabled)
    }

    override fun openConversation(conversationId: String, user: ConversationUser) {
        // Nothing happens when the fragment is detached from its activity.
        val activity = activity ?: return

        MessageBox.dependencies
                .conversationComponent()
                .conversationLauncher()
                .launcher()
                .open(
                        activity,
                        conversationId,
                        user,
                        this
                )
    }

    override fun hideImagePicker() {
        layout.composeMessage.setVisible(shouldBeVisible = false)
    }

    override fun setInputTextValue(text: String) {
        layout.flaggedView.setText(text)
    }

    override fun hideProgress() {
        layout.adViewContainer.visibility = View.GONE
    }

    override fun showConfirmDialog() {
        val dialog = ConfirmDialog()
        val arguments = Bundle()
        // The conversation and user ids are passed in the arguments under keys the dialog defines
        // itself. Showing the dialog on childFragmentManager ties its lifetime to this fragment.
        arguments.putString(dialog.idKey(), presenter.conversationInfo().conversationId)
        arguments.putString(dialog.userKey(), presenter.conversationInfo().userId)
        dialog.arguments = arguments
        dialog.show(childFragmentManager, ConfirmDialog::class.java.simpleName)
    }

}
