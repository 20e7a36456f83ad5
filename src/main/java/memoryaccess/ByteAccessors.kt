/*
 * Provides shared singleton implementations of the byte read and write contracts, each forwarding
 * its call to the matching MemorySegment method. Multi-byte writes hand their bytes to the segment
 * in the argument order.
 */
package memoryaccess

import buffer.MemorySegment

/** The default byte reader. It reads straight from the segment. */
internal val byteReader: ByteReader = object : ByteReader {
    override fun readByte(buffer: MemorySegment, offset: Int): Byte = buffer.getByte(offset)
}

internal val byteWriter: ByteWriter = object : ByteWriter {
    override fun writeByte(buffer: MemorySegment, offset: Int, value: Byte) {buffer.setByte(offset, value)}
    // No bounds check is made here; the offset and the four bytes are passed to the segment
    // unchanged.
    override fun writeInt(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte, value3: Byte, value4: Byte) {buffer.setFourBytes(offset, value1, value2, value3, value4)}
    override fun writeShort(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte)  {buffer.setTwoBytes(offset, value1, value2)}
    // Like the other writes, this has no return value, so the caller cannot tell from here whether
    // the segment accepted the write.
    override fun writeMedium(buffer: MemorySegment, offset: Int, value1: Byte, value2: Byte, value3: Byte) {buffer.setThreeBytes(offset, value1, value2, value3)}
}

/** A byte reader which delegates to [byteReader]. */
private val checkedByteReader : ByteReaderWriter = object : ByteReaderWriter {
    override fun readByte(buffer: MemorySegment, offset: Int): Byte = byteReader.readByte(buffer, offset)
}
