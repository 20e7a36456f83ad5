package buffer

/**
 * A run of memory bytes that the byte readers and writers of `memoryaccess` read and write at an
 * offset. The bytes of one call are stored in the order given, from the offset on.
 */
class MemorySegment(private val data: ByteArray) {
    fun getByte(offset: Int): Byte = data[offset]

    fun setByte(offset: Int, value: Byte) {
        data[offset] = value
    }

    fun setTwoBytes(offset: Int, value1: Byte, value2: Byte) {
        data[offset] = value1
        data[offset + 1] = value2
    }

    fun setThreeBytes(offset: Int, value1: Byte, value2: Byte, value3: Byte) {
        setTwoBytes(offset, value1, value2)
        data[offset + 2] = value3
    }

    fun setFourBytes(offset: Int, value1: Byte, value2: Byte, value3: Byte, value4: Byte) {
        setThreeBytes(offset, value1, value2, value3)
        data[offset + 3] = value4
    }
}
