package util.bits;

/**
 * Morton Codes are a type of bit interleaving that intended to increase coherence of nearby 2d / 3d coords
 * by computing sub-indexes for each dimension and then interleaving those bits into a combined index.
 */
public class MortonCode {

  /**
   * Insert a 0 bit after each of the 16 low bits of n32.
   */
  public static int spreadBits16(int n32) {
    // Bits above 16 are dropped. Each step halves the group size, so whole bytes spread first,
    // then nibbles, pairs and single bits. Example: 0b1011 becomes 0b1000101, which is 0x45.
    n32 &= 0x0000ffff;
    n32 = (n32 | (n32 << 8)) & 0x00ff00ff;
    n32 = (n32 | (n32 << 4)) & 0x0f0f0f0f;
    n32 = (n32 | (n32 << 2)) & 0x33333333;
    n32 = (n32 | (n32 << 1)) & 0x55555555;

    return n32;
  }

  /**
   * Insert a 0 bit after each of the 32 bits of nn32.
   * @param nn32 the bits to spread
   * @return the spread bits, the low 16 bits of nn32 in the low half and the high 16 bits in the high half
   */
  public static long interleaveToLong(final int nn32) {
    int n32 = nn32;
    // The four swaps shuffle n32 so that bit i of the low half lands at position 2i and bit i of
    // the high half lands at position 2i+1.
    n32 = XorShiftMixer.xorShiftInt(n32, 0x0000FF00, 8);
    n32 = XorShiftMixer.xorShiftInt(n32, 0x00F000F0, 4);
    n32 = XorShiftMixer.xorShiftInt(n32, 0x0C0C0C0C, 2);
    n32 = XorShiftMixer.xorShiftInt(n32, 0x22222222, 1);

    // The long masks clear the sign extension of n32, and >>> keeps the top bit from smearing into
    // the odd half.
    return ((n32 >>> 1) & 0x55555555L) << 32 | 0x55555555L & n32;
  }

  /**
   * Gathers the even bits of n64 into its low 32 bits and the odd bits into its high 32 bits.
   * @param n64 the interleaved bits
   */
  public static long compactBits64(long n64) {
    // These are the swaps of fastDeinterleaveInto in reverse order, which undoes spreading.
    // Example: 0x5 has even bits 0 and 2, so it gives 3 in the low word.
    n64 = XorShiftMixer.xorShiftLong(n64, 0x2222222222222222L, 1);
    n64 = XorShiftMixer.xorShiftLong(n64, 0x0C0C0C0C0C0C0C0CL, 2);
    n64 = XorShiftMixer.xorShiftLong(n64, 0x00F000F000F000F0L, 4);
    n64 = XorShiftMixer.xorShiftLong(n64, 0x0000FF000000FF00L, 8);
    n64 = XorShiftMixer.xorShiftLong(n64, 0x00000000FFFF0000L, 16);
    return n64;
  }

  /**
   * Inserts a 0 bit after each bit of n64, writing the spread low 32 bits to chunkIn64[startIndex]
   * and the spread high 32 bits to chunkIn64[startIndex + 1].
   * @param n64 the bits to spread
   * @param chunkIn64 array receiving the two results
   * @param startIndex index of the first result
   */
  public static void fastDeinterleaveInto(final long n64, final long[] chunkIn64, final int startIndex) {
    // Largest shift first, the reverse of compactBits64. Afterwards the even positions hold the
    // spread low 32 bits and the odd positions hold the spread high 32 bits.
    long result = n64;
    result = XorShiftMixer.xorShiftLong(result, 0x00000000FFFF0000L, 16);
    result = XorShiftMixer.xorShiftLong(result, 0x0000FF000000FF00L, 8);
    result = XorShiftMixer.xorShiftLong(result, 0x00F000F000F000F0L, 4);
    result = XorShiftMixer.xorShiftLong(result, 0x0C0C0C0C0C0C0C0CL, 2);
    result = XorShiftMixer.xorShiftLong(result, 0x2222222222222222L, 1);

    chunkIn64[startIndex] = result & 0x5555555555555555L;
    chunkIn64[startIndex + 1] = (result >>> 1) & 0x5555555555555555L;
  }

  /**
   * Spreads count longs of chunkIn64, starting at intendedOffset, into dest.
   * Fills dest from startIndex to startIndex + 2 * count - 1.
   *
   * @param chunkIn64 the longs to spread
   * @param intendedOffset index of the first long to spread
   * @param count number of longs to spread
   */
  public static void fastDeinterleaveInto(final long[] chunkIn64, final int intendedOffset, final int count, final long[] dest, final int startIndex) {
    // Each input fills two outputs, so dIdx steps by 2 while i steps by 1. An index out of range
    // in either array throws ArrayIndexOutOfBoundsException.
    for (int i = 0, dIdx = startIndex; i < count; i++, dIdx += 2) {
      fastDeinterleaveInto(chunkIn64[i + intendedOffset], dest, dIdx);
    }
  }

  /**
   * Insert a 0 bit after each of the 8 low bits of n32.
   */
  public static int spreadBits8(int n32) {
    // Same scheme as spreadBits16 for 8 bits: higher bits are dropped and the result fits in 16
    // bits, so 0xFF gives 0x5555.
    n32 &= 0x000000ff;
    n32 = (n32 | (n32 << 4)) & 0x0f0f;
    n32 = (n32 | (n32 << 2)) & 0x3333;
    n32 = (n32 | (n32 << 1)) & 0x5555;

    return n32;
  }
}
