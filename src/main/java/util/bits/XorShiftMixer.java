package util.bits;

/**
 * Bit permutation helpers.
 */
public abstract class XorShiftMixer {

  /**
   * Swaps the bits of n32 selected by mask32 with the bits shiftAmount positions above them.
   *
   * @param shiftAmount 1, 2, 4, or 8
   */
  public static int xorShiftInt(final int n32, final int mask32, final int shiftAmount) {
    // z marks the masked positions whose bit differs from its partner shiftAmount higher. XORing z
    // and z shifted flips both bits, which swaps them. Mask bits must not overlap their shifted
    // copies.
    final int z32 = mask32 & ((n32 >>> shiftAmount) ^ n32);
    return n32 ^ (z32 ^ (z32 << shiftAmount));
  }

  /**
   * Swaps the bits of n64 selected by mask64 with the bits shiftAmount positions above them.
   *
   * @param shiftAmount 1, 2, 4, 8, or 16
   */
  public static long xorShiftLong(final long n64, final long mask64, final int shiftAmount) {
    final long z64 = mask64 & ((n64 >>> shiftAmount) ^ n64);
    return n64 ^ (z64 ^ (z64 << shiftAmount));
  }
}
