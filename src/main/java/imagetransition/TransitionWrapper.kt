package imagetransition

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition

/**
 * Passes a Glide transition on to the target, or none when the request has none: with no
 * transition the target sets the drawable directly.
 */
class TransitionWrapper(private val wrapped: Transition<in Drawable>?) : Transition<Drawable> {
    override fun transition(current: Drawable, adapter: Transition.ViewAdapter): Boolean =
        wrapped?.transition(current, adapter) ?: false
}
