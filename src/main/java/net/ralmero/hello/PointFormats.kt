/*
 * Fixed, ordered list of EC point formats: uncompressed first, then both ANSI X9.62 compressed
 * kinds.
 */
package net.ralmero.hello

import io.ktor.network.tls.extensions.PointFormat

internal object PointFormats {

    val formats: List<PointFormat> =
        listOf(
            PointFormat.UNCOMPRESSED,
            PointFormat.ANSIX962_COMPRESSED_PRIME,
            PointFormat.ANSIX962_COMPRESSED_CHAR2
        )
}
