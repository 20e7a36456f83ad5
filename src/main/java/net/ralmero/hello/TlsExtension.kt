/*
 * Pairs a TLS extension type with its body packet and a private length.
 */
package net.ralmero.hello

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.network.tls.extensions.TLSExtensionType

internal class TlsExtension(val type: TLSExtensionType, private val length: Int, val packet: ByteReadPacket)
