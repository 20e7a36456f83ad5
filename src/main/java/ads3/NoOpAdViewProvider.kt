package ads3

import android.content.Context
import android.view.View

/**
 * Stands for a slot with no sponsored ad: MadAdLoader turns it into "no view" before createView is
 * reached, so the view made here is an empty one that never loads anything.
 */
class NoOpAdViewProvider : AdViewProvider {
    override fun createView(context: Context, adViewListener: AdViewListener): View = View(context)
}
