/*
 * Hosts the messaging SDK's conversation list as a child fragment and sends each of its events to
 * a presenter for error handling. The presenter reports back through showLogin and
 * showNetworkFailure. The event subscription is held in a composite that is cleared in
 * onDestroyView, so each new view subscribes afresh in onCreateView. The presenter is started on
 * every onStart.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import rx.DisposableOwner
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.fragments.conversationList.ConversationListFragment
import io.reactivex.disposables.CompositeDisposable

class MessageBoxSdkConversationsListFragment : BaseFragment(), DisposableOwner, ConversationsListView {

    private val disposables = CompositeDisposable()
    private val presenter = ConversationsListPresenter(this)

    /**
     * Exposes the fragment's own composite through the DisposableOwner interface, so
     * disposeSubscriptions in onDestroy works on the same set.
     */
    override val disposable: CompositeDisposable
        get() = disposables

    override fun showLogin() {
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun showNetworkFailure() {
        startNetworkFailureDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val conversationListFragment = ConversationListFragment.newInstance()
        val root = inflater.inflate(R.layout.message_box_sdk_fragment, container, false)
        childFragmentManager.q().b(R.id.conversation_fragment_container, conversationListFragment).j()

        // Added to disposable so the subscription ends in onDestroyView.
        conversationListFragment.events
            .subscribe {
                presenter.handleError(it)
            }.addTo(disposable)

        return root
    }

    override fun onDestroyView() {
        // Cleared before super so the child's event stream no longer reaches the presenter once
        // the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposeSubscriptions()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun disposeSubscriptions() {
        super<DisposableOwner>.disposeSubscriptions()
    }
}
