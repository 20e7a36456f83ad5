/*
 * Separator test that accepts a null receiver, because build calls it on lastAdded and on
 * lastOrNull results.
 */
package app.ui.builder

import app.textmenu.ComponentConstants
import app.textmenu.TextContextMenuEntry

fun TextContextMenuEntry?.isSeparator(): Boolean {
    return this == ComponentConstants.SEPARATOR
}
