package koin.ext

import android.content.ComponentCallbacks

fun ComponentCallbacks.getKoinScope(): hh0.a_2 {
    // Checked in order; the first matching type decides where the scope comes from.
    return when (this) {
        is rg0.a_2 -> this.a()
        is ug0.b_2 -> this.a()
        is ug0.a_2 -> this.s().i().e()
        else -> {
            vg0.b_2.a.get().i().e()
        }
    }
}
