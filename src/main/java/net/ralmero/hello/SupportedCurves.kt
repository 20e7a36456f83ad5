/*
 * Fixed, ordered list of two named curves: secp256r1, then secp384r1.
 */
package net.ralmero.hello

import io.ktor.network.tls.extensions.NamedCurve

internal object SupportedCurves {

    val curves: List<NamedCurve> = listOf(NamedCurve.secp256r1, NamedCurve.secp384r1)
}
