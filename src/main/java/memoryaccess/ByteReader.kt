/*
 * Declares the contract for reading a single byte at an offset in a MemorySegment.
 */
package memoryaccess

import buffer.MemorySegment

internal interface ByteReader {

    fun readByte(buffer: MemorySegment, offset: Int): Byte

}
