/*
 * Declares the contract for writing one, two, three or four bytes at an offset in a MemorySegment,
 * with each byte passed separately.
 */
package memoryaccess

import buffer.MemorySegment

internal interface ByteWriter {

    fun writeByte(buffer: MemorySegment, offset: Int, value: Byte)

    fun writeInt(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte, value3: Byte, value4: Byte)

    fun writeShort(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte)

    fun writeMedium(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte, value3: Byte)

}
