/*
 * Collects five navigation lambdas as mutable properties and exposes them through a
 * ConversationRouter built by createRouter(). Each router method forwards its arguments to the
 * matching property and reads that property on every call, so a lambda assigned after
 * createRouter() still takes effect. The ad, profile and conversation defaults only show a toast
 * and write a log line, while the two image defaults open FullScreenImageActivity.
 */
package com.belrevex.messageBox

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.belrevex.messageBox.models.ConversationUser

/**
 * DSL for creation of a [ConversationRouter]
 */
class MessageBoxRouterBuilder {
    /**
     * lambda that handles clicks to a conversation
     */
    var goToConversationDetails: (Context, String) -> Unit =
        { context, _ ->
            Toast.makeText(context, "Supply a MessageBoxRouter to go to conversation details!", Toast.LENGTH_SHORT).show()
            Log.d("MessageBox", "Supply a MessageBoxRouter to go to conversation details!")
        }

    /**
     * lambda that handles clicks to an users profile
     */
    var goToUserProfile: (Context, ConversationUser) -> Unit =
        { context, _ ->
            Toast.makeText(context, "Supply a MessageBoxRouter to go to user profile!", Toast.LENGTH_SHORT).show()
            Log.d("MessageBox", "Supply a MessageBoxRouter to go to user profile!")
        }

    /**
     * lambda that handles clicks to an image
     */
    var goToZoomedImage: (Context, String) -> Unit = { context, imagePath ->
        FullScreenImageActivity.start(context, listOf(imagePath), 0)
    }

    /**
     * lambda that handles clicks to an image in a list of images
     */
    var goToZoomedImageList: (Context, List<String>, Int) -> Unit = { context, imageUrls, i ->
        FullScreenImageActivity.start(context, imageUrls, i)
    }

    /**
     * lambda that handles clicks to an ad
     */
    var goToAdDetails: (Context, String) -> Unit =
        { context, _ ->
            Toast.makeText(context, "Supply a MessageBoxRouter to go to ad details!", Toast.LENGTH_SHORT).show()
            Log.d("MessageBox", "Supply a MessageBoxRouter to go to ad details!")
        }

    /**
     * assembles a [ConversationRouter]
     */
    fun createRouter() =
        object : ConversationRouter {
            // Calling goToAdDetails(context, adId) unqualified here would resolve to this override
            // and recurse, so the this@ qualifier selects the builder's property instead.
            override fun goToAdDetails(context: Context, adId: String) {
                this@MessageBoxRouterBuilder.goToAdDetails.invoke(context, adId)
            }

            // The builder's default for this lambda wraps imageUrl in a one-item list and opens it
            // at index 0.
            override fun goToZoomedImage(context: Context, imageUrl: String) {
                this@MessageBoxRouterBuilder.goToZoomedImage.invoke(context, imageUrl)
            }

            override fun goToZoomedImageList(
                context: Context,
                imageUrls: List<String>,
                i: Int
            ) {
                // i is passed on unchecked as the starting index into imageUrls, and the default
                // lambda hands it straight to FullScreenImageActivity.start.
                this@MessageBoxRouterBuilder.goToZoomedImageList.invoke(context, imageUrls, i )
            }

            override fun goToUserProfile(context: Context, conversationUser: ConversationUser) {
                // The default lambda ignores conversationUser and only shows a toast and logs.
                this@MessageBoxRouterBuilder.goToUserProfile.invoke(context, conversationUser)
            }

            override fun goToConversationDetails(context: Context, conversationId: String) {
                // This forwards like the other overrides, and the default lambda drops
                // conversationId.
                this@MessageBoxRouterBuilder.goToConversationDetails.invoke(context, conversationId)
            }
        }
}
