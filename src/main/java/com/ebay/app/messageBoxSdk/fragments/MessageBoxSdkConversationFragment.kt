/*
 * Hosts a child ConversationFragment and lets a presenter drive it through the ConversationView
 * callbacks. In onCreateView the arguments go to presenter.setupConversation, which must assign
 * conversationFragment via openConversation or openConversationForAd before the child is added or
 * reused. The presenter runs between onStart and onStop. Menu visibility comes from the presenter
 * and the markAsSoldVisible flag. A successful mark-as-sold result marks the presenter's status
 * DELETED and requests rating permission for the conversation.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.ebay.app.common.adDetails.activities.getIntent
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContextProvider
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.widgets.ContactButton
import com.ebay.app.contactPoster.actions.ContactActionRouter
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity
import com.ebay.app.messageBoxSdk.dialogs.ReportConfirmationDialogFragment
import com.ebay.app.ratings.repositories.RatingPermissionRetriever
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.fragments.conversation.ConversationFragment
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationEvent
import menuitems.MenuIds
import io.reactivex.Observable
import kotlin.LazyThreadSafetyMode
import markassold.MarkAsSoldNavigator
import org.koin.android.ext.android.inject

class MessageBoxSdkConversationFragment : BaseFragment(), ConversationView {
    /**
     * Created on first use, with this fragment as its view.
     */
    private val presenter: MessageBoxSdkConversationFragmentPresenter by lazy {
        MessageBoxSdkConversationFragmentPresenter(
            this
        )
    }

    private val mContactActionRouter: ContactActionRouter by lazy { ContactActionRouter(context) }

    /**
     * Read in onPrepareOptionsMenu; show/hideMarkAsSoldOption change it and then invalidate the
     * menu so the new value takes effect.
     */
    private var markAsSoldVisible: Boolean = false

    private val markAsSoldNavigator by inject<MarkAsSoldNavigator>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val ratingPermissionRetriever by inject<RatingPermissionRetriever>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Set from the arguments in onCreateView; while it is null, handleResult skips the rating
     * lookup.
     */
    private var conversationId: String? = null

    /**
     * Registered while the fragment is being constructed, because the activity result API needs
     * registration before the fragment starts; results go to handleResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleResult
    )

    /**
     * Only assigns the field; onCreateView adds the child right after setupConversation returns,
     * so the assignment must happen before then.
     */
    override fun openConversation(conversationId: String) {
        conversationFragment = ConversationFragment.createForConversationId(conversationId)
    }

    override fun openConversationForAd(conversationAd: ConversationAd) {
        conversationFragment =
            ConversationFragment.createForAd(conversationAd)
    }

    override fun getActionBarTitle(): String = presenter.getSellerName()

    /**
     * Forwards the conversation options id to the child, so conversationFragment must already be
     * assigned.
     */
    override fun invokeConversationOptionsItem() {
        conversationFragment.onOptionsItemSelected(MenuIds.conversationOptions)
    }

    override fun refreshActionBarTitle() {
        updateActionBarTitle()
    }

    override fun getChatTitle(): String = getString(R.string.Chat)
    override fun getChatWithUserText(counterPartyName: String): String =
        getString(R.string.ChatWithUser, counterPartyName)

    override fun getConversationEvents(): Observable<ConversationEvent> {
        return conversationFragment.getResults()
    }

    override fun showNetworkFailure() {
        startNetworkFailureDialog()
    }

    /**
     * Confirming calls presenter.showLoginDialog; cancelling only dismisses the dialog.
     */
    override fun showReportDialog() {
        val dialog = ReportConfirmationDialogFragment()
        dialog.setPositiveAction { presenter.showLoginDialog() }
        dialog.showDialog(context = activity, fragmentManager = fragmentManager)
    }

    override fun navigateToLogin() {
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * The same message is used for both confirmation titles; the outcome returns through
     * activityResultLauncher to handleResult.
     */
    override fun markAsSold(ad: Ad) {
        val popupMessage = getString(R.string.MessageBoxMarkAsSold)

        markAsSoldNavigator.navigate(
            activity = requireActivity(),
            activityResultLauncher = activityResultLauncher,
            intent = ad.getIntent(),
            confirmSellingTitle = popupMessage,
            confirmSoldTitle = popupMessage,
        )
    }

    override fun showReportSuccess() {
        ToastUtils.showToast(R.string.conversation_reported_successfully, Toast.LENGTH_LONG)
    }

    // When opened from a deep link, the conversation list is brought to the front.
    override fun handleDeepLink() {
        arguments?.let {
            // A missing key reads as 0, so only an explicit 1 triggers this. Reorder-to-front
            // brings an existing MessageBoxSdkActivity forward instead of stacking a new one.
            if (it.getInt("com.ebay.app.DeepLink", 0) == 1) {
                val intent = Intent()
                intent.setClass(AppContextProvider.appContext(), MessageBoxSdkActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // The class is resolved with the application context, but the launch goes through
                // the fragment's context, so nothing starts while the fragment is detached.
                context?.startActivity(intent)
            }
        }
    }

    override fun showMarkAsSoldOption() {
        markAsSoldVisible = true
        invalidateOptionsMenu()
    }

    override fun hideMarkAsSoldOption() {
        markAsSoldVisible = false
        invalidateOptionsMenu()
    }

    override fun invalidateMenu() {
        // Does nothing while the fragment is detached, since activity is then null.
        activity?.invalidateOptionsMenu()
    }

    private fun handleResult(result: ActivityResult) {
        // Only RESULT_OK counts; a cancelled flow leaves the status unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.status = Ad.AdStatus.DELETED
            conversationId?.let { ratingPermissionRetriever.retrieve(it) }
        }
    }

    /**
     * The presenter gets the first chance to handle the item; super runs only when it returns
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)


    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.apply {
            inflate(R.menu.phone_sms_menu, menu)
            inflate(R.menu.messagebox_conversation_menu, menu)
        }

        // The cast requires the call item to exist and have a ContactButton action view; otherwise
        // this throws. onPrepareOptionsMenu relies on this assignment having run first.
        callMenuItem = menu.findItem(R.id.call_from_chat)
        val call_phone_button = callMenuItem.actionView as ContactButton
        call_phone_button.setImageDrawable(callMenuItem.icon)
        call_phone_button.progressBarColorRes = R.color.textPrimaryDarkBackground
        call_phone_button.setOnClickListener {
            onContactByPhoneClick(call_phone_button, it)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun onContactByPhoneClick(button: ContactButton, view: View?) {
        // Sends a phone contact for the presenter's current ad through ContactActionRouter,
        // passing the tapped ContactButton.
        mContactActionRouter.contact(presenter.getAd(), Ad.ContactMethod.PHONE, button, "AdConversation")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        conversationId = arguments?.getString("conversation_id")
        val conversationAd = arguments?.getParcelable<ConversationAd>("conversation_ad")
        presenter.setupConversation(conversationId, conversationAd)
        val rootView = inflater.inflate(R.layout.message_box_sdk_fragment, container, false)

        // After recreation the child manager restores the earlier ConversationFragment. Reusing it
        // in place of the one from setupConversation keeps a second child out of the container.
        val existing = childFragmentManager
            .findFragmentById(R.id.conversation_fragment_container) as? ConversationFragment
        if (existing != null) {
            conversationFragment = existing
        } else {
            childFragmentManager
                .beginTransaction()
                .add(R.id.conversation_fragment_container, conversationFragment)
                .commit()
        }
        return rootView
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Call visibility is asked of the presenter each time. The mark-as-sold item is looked up
        // with a safe call, so a menu without it is left alone.
        callMenuItem.isVisible = presenter.isCallAllowed()
        menu.findItem(R.id.menu_item_mark_as_sold)?.setVisible(markAsSoldVisible)
    }

    /**
     * Reading this before openConversation or openConversationForAd has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var conversationFragment: ConversationFragment

    /**
     * Assigned only in onCreateOptionsMenu.
     */
    private lateinit var callMenuItem: MenuItem
}
