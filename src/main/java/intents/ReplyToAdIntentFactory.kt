package intents

import android.content.Intent
import android.os.Bundle
import com.drarotor.au.app.messages.ui.view.MessageListActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance2

/**
 * Intents that answer an ad: the chat with the poster (the conversation screen, which opens the
 * channel for the ad) and the e-mail reply form.
 */
class ReplyToAdIntentFactory {

    /** The conversation about [ad], with the ad details the conversation screen shows on top. */
    fun buildChatIntent(ad: Ad): Intent =
        Intent().setClass(AppInstance2.getInstance(), MessageListActivity::class.java).apply {
            putExtra("adId", ad.id)
            putExtra("adTitle", ad.title)
            ad.pictures.firstListUrl?.let { putExtra("adImage", it) }
            ad.priceValue.takeIf { it.isNotEmpty() }?.let { putExtra("adPrice", it) }
            ad.priceType?.let { putExtra("adPriceType", it) }
            ad.posterContactName?.let { putExtra("otherPartyName", it) }
        }

    /**
     * The e-mail reply form (ContactPosterActivity, which hands its "args" to the form). It is named
     * by class name, so that the form's screen is built only where it is included.
     */
    fun buildEmailIntent(ad: Ad): Intent =
        Intent().setClassName(AppInstance2.getInstance(), EMAIL_ACTIVITY).apply {
            putExtra("args", Bundle().apply {
                putParcelable("ad", ad)
                ad.replyTemplateName?.let { putString("ReplyTemplate", it) }
            })
        }

    private companion object {
        const val EMAIL_ACTIVITY = "com.ebay.app.contactPoster.activities.ContactPosterActivity"
    }
}
