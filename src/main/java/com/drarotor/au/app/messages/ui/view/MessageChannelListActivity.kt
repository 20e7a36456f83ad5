/*
 * Shows the chat channel list inside ChatTheme, connects the current chat user in the background,
 * and routes taps on the list. loadingState is the only state that the connection step and the
 * screen share: it starts as null, then takes the Boolean returned by initAndConnectUser, and
 * ChannelListContent sees each change through collectAsState. A channel tap opens
 * MessageListActivity with details of the channel as extras. A post-ad tap fires an action that
 * only this app's own package can handle.
 */
package com.drarotor.au.app.messages.ui.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.ui.nullIfBlank
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.messages.getAdId
import com.drarotor.au.app.messages.getAdPriceAmount
import com.drarotor.au.app.messages.getAdPriceType
import com.drarotor.au.app.messages.getChannelImageUrl
import com.drarotor.au.app.messages.getOtherMemberUser
import com.drarotor.au.app.messages.ui.view.compose.ChannelListContent
import com.velderex.config.R
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

internal class MessageChannelListActivity : ComponentActivity() {

    private val chatClient: ChatClientWrapper by inject()
    /**
     * Null means the connection attempt has not finished yet; after that it holds whatever
     * initAndConnectUser returned.
     */
    private val loadingState = MutableStateFlow<Boolean?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the composed content draw behind the system bars instead of being inset by the
        // window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val loading by loadingState.collectAsState()
            ChatTheme(isInDarkMode = false) {
                ChannelListContent(loading, ::handleChannelClick, ::handlePostAdClick)
            }
        }
        // Started after setContent, so the list is drawn with a null loading state while
        // connecting; lifecycleScope cancels the coroutine if the activity is destroyed first.
        lifecycleScope.launch {
            loadingState.value = chatClient.initAndConnectUser(applicationContext)
        }
    }

    /**
     * Only channelId is always sent; every other extra is added just when the channel yields a
     * non-null value, and a non-blank one for the name and image, so the receiving screen must
     * treat them as optional.
     */
    private fun handleChannelClick(channel: Channel) {
        val intent = Intent(this, MessageListActivity::class.java)
        intent.putExtra("channelId", channel.cid)
        channel.getAdId()?.let { intent.putExtra("adId", it) }
        channel.name.nullIfBlank()?.let { intent.putExtra("adTitle", it) }
        channel.getChannelImageUrl().nullIfBlank()?.let { intent.putExtra("adImage", it) }
        channel.getAdPriceAmount()?.let {
            // The amount is sent as a string of its Double form, so an amount of 25 arrives as
            // "25.0".
            intent.putExtra("adPrice", it.toDouble().toString())
        }
        channel.getAdPriceType()?.let { intent.putExtra("adPriceType", it) }
        val me = chatClient.getCurrentUser()
        // The current user may be null, and a null id is passed on as it is.
        channel.getOtherMemberUser(me?.id)?.let { intent.putExtra("otherPartyName", it.name) }
        startActivity(intent)
    }

    private fun handlePostAdClick() {
        try {
            val intent = Intent(getString(R.string.syi_open_action))
            // Restricts resolution of the action to this app's own package.
            intent.setPackage(packageName)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No activity handles the action, so nothing is started
            e.printStackTrace()
            return
        }
    }
}
