/*
 * Maps the class name of the activity that started a login to a source label: the message-channel
 * list gives "R2S", the post activity gives "PostAd", and any other name, including an empty one,
 * gives "Login". The fragment variant reads that name from the fragment's "activity" argument, so
 * missing arguments or a missing key also end as "Login".
 */
package app.login

import androidx.fragment.app.Fragment
import com.ebay.app.postAd.activities.PostActivity
import com.drarotor.au.app.messages.ui.view.MessageChannelListActivity

private val postActivityClassNames: Set<String>
    get() = setOf(
        PostActivity::class.java.name
    )

private val messageActivityClassNames: Set<String>
    get() = setOf(
        MessageChannelListActivity::class.java.name
    )

private const val SOURCE_MESSAGE_CENTRE = "Login"
private const val SOURCE_R2S = "R2S"
private const val SOURCE_POST_AD = "PostAd"

fun resolveLoginSource(callbackActivityName: String): String {
    return when (callbackActivityName) {
        in messageActivityClassNames -> SOURCE_R2S
        in postActivityClassNames    -> SOURCE_POST_AD
        else                         -> SOURCE_MESSAGE_CENTRE
    }
}

fun resolveFragmentLoginSource(fragment: Fragment): String {
    val callbackActivityName = fragment.arguments
        ?.getString("activity", "")
        .orEmpty()

    return resolveLoginSource(callbackActivityName)
}
