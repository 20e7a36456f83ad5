// Stand-in for the unserved Fotoapparat library: lens selectors (pick a lens from those available).
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition

typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?

fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.Front } }
fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.Back } }
fun external(): LensPositionSelector = { firstOrNull { it == LensPosition.External } }
