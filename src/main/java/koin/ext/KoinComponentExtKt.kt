/*
 * Returns s() when the receiver is a ug0.a_2, and vg0.b_2.a.get() otherwise.
 */
package koin.ext

import android.content.ComponentCallbacks

fun ComponentCallbacks.getKoin(): tg0.a_2 {
    return when (this) {
        is ug0.a_2 -> s()
        else -> vg0.b_2.a.get()
    }
}
