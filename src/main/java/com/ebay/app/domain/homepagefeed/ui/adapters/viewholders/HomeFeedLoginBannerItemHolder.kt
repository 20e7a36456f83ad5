/*
 * Shows a login banner in the home feed whose two buttons hand off to navigation. Sign-in needs
 * the hosting activity, which is found from the view's context. Register passes the context
 * itself.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import contexts.ContextUtils
import navigation.HomePageAdNavigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.view.View
import android.widget.TextView
import com.ebay.app.domain.homepagefeed.R

internal class HomeFeedLoginBannerItemHolder(itemView: View) : HomeFeedViewHolder(itemView),
    KoinComponent {

    private val viewModel: HomePageAdNavigation by inject()

    private val signInButton: TextView = itemView.findViewById(R.id.signInButton)
    private val registerButton: TextView = itemView.findViewById(R.id.registerButton)

    init {
        signInButton.setOnClickListener {
            // If the view's context does not resolve to an activity, the sign-in tap does nothing.
            ContextUtils.getActivity(itemView.context)?.let {
                viewModel.navigateToSignIn(it, false)
            }

        }
        registerButton.setOnClickListener {
            viewModel.navigateToRegister(itemView.context)
        }
    }
}
