/*
 * Little-endian byte packing helpers and a bit reversal for field elements of 12 or 13 bits.
 */
package crypto.core;

import org.bouncycastle.util.Pack;

class BitUtil {

    /**
     * Reverses all 16 bits by swapping bytes, then nibbles, bit pairs and single bits. It then
     * shifts right by 4 for degree 12, or by 3 otherwise, to keep the reversed low bits. Example:
     * 1 with degree 12 becomes 0x8000, then 0x800.
     */
    static short bitReverse(short v, int degreeOfPoly) {
        v = (short)((v & 65280) >> 8 | (v & 255) << 8);
        v = (short)((v & 61680) >> 4 | (v & 3855) << 4);
        v = (short)((v & 52428) >> 2 | (v & 13107) << 2);
        v = (short)((v & 43690) >> 1 | (v & 21845) << 1);
        return (short)(degreeOfPoly == 12 ? (v & 65535) >> 4 : (v & 65535) >> 3);
    }

    static int readInt(byte[] ba, int off) {
        return Pack.littleEndianToInt(ba, off);
    }

    static long readLong(byte[] ba, int off) {
        return Pack.littleEndianToLong(ba, off);
    }

    static short readShortMasked(byte[] ba, int length, int mask) {
        return (short) (Pack.littleEndianToShort(ba, length) & mask);
    }

    static void writeLong(byte[] ba, int off, long x) {
        ba[off] = (byte)(x & 255L);
        ba[off + 1] = (byte)(x >> 8 & 255L);
        ba[off + 2] = (byte)(x >> 16 & 255L);
        ba[off + 3] = (byte)(x >> 24 & 255L);
        ba[off + 4] = (byte)(x >> 32 & 255L);
        ba[off + 5] = (byte)(x >> 40 & 255L);
        ba[off + 6] = (byte)(x >> 48 & 255L);
        ba[off + 7] = (byte)(x >> 56 & 255L);
    }
}
