/* Stand-in for the unserved video player SDK: the player view. It draws nothing and hands its
   player to the caller at once. */
package playerview

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import player.ViewHandler

class PlayerModel(context: Context) : FrameLayout(context) {
    val player: ViewHandler = ViewHandler()

    fun requestPlayer(context: Context, owner: LifecycleOwner, onReady: (ViewHandler) -> Unit) {
        onReady(player)
    }
}
