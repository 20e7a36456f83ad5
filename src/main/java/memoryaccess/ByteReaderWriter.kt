package memoryaccess

/** A [ByteReader] that adds no members of its own. */
internal interface ByteReaderWriter : ByteReader
