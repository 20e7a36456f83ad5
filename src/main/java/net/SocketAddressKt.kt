/*
 * Reads the host name and port of a SocketAddress, giving an empty string and 0 when it is not an
 * InetSocketAddress.
 */
package net

import java.net.InetSocketAddress
import java.net.SocketAddress

fun SocketAddress.hostname(): String = (this as? InetSocketAddress)?.hostName
    ?: (this as? InetSocketAddress)?.address?.hostName
    ?: ""

fun SocketAddress.port(): Int = (this as? InetSocketAddress)?.port ?: 0
