/*
 * Arithmetic on 13-bit elements of the field with 8192 elements. multiply XORs shifted copies of x
 * for each set bit of y, and reduceWide folds the product back to 13 bits; inverse raises to a
 * power through the wide helpers.
 */
package crypto.core;

import util.bits.MortonCode;

final class GF8192Field extends GFField {

    // Reduces modulo x^13 + x^4 + x^3 + x + 1
    protected short reduceWide(final int a) {
        // Bits at position 13 and above are folded back using x^13 = x^4 + x^3 + x + 1, which adds
        // t1 plus its shifts by 1, 3 and 4. Those shifts can pass bit 13 again, so their overflow
        // t3 is folded a second time.
        int t1 = a >>> 13;
        int t2 = t1 << 1 ^ t1 << 3 ^ t1 << 4;
        int t3 = t2 >>> 13;
        return (short)((a & 8191) ^ t1 ^ t3 ^ (t2 & 8191) ^ (t3 << 1 ^ t3 << 3 ^ t3 << 4));
    }

    // Returns a^4
    private short squareTwice(short a) {
        return this.reduceWide(MortonCode.spreadBits16(this.reduceWide(MortonCode.spreadBits16(a))));
    }

    // Returns a^4 * b
    private short multiplyWide1(final short a, final short b) {
        long aa = a;
        long bb = b;
        long q = aa ^ aa << 21;
        long r = (bb << 15) * (q & 0x200000020L) ^ ((bb << 18) * (0x40L & aa) ^ (0x10000001L & q) * bb
                ^ (bb << 3) * (0x20000002L & q) ^ (bb << 6) * (0x40000004L & q) ^ (bb << 9) * (0x80000008L & q)
                ^ (bb << 12) * (0x100000010L & q));
        long high = 0x1ffff80000000000L & r;
        r ^= (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24));
        long middle = 0x7fffc000000L & r;
        return this.reduceWide((int) (r ^ (middle >>> 26 ^ (middle >>> 18 ^ middle >>> 20 ^ middle >>> 24))) & 0x3ffffff);
    }

    // Returns a^2 * b
    private short multiplyWide2(final short a, final short b) {
        long aa = a;
        long bb = b;
        long aaa = aa ^ aa << 7;
        long res = (bb << 5) * (aaa & 0x80020L) ^ ((bb << 6) * (0x40L & aa) ^ (0x4001L & aaa) * bb
                ^ (bb << 1) * (0x8002L & aaa) ^ (bb << 2) * (0x10004L & aaa) ^ (bb << 3) * (0x20008L & aaa)
                ^ (bb << 4) * (0x40010L & aaa));
        long high = 0x1ffc000000L & res;
        return this.reduceWide((int) (res ^ (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24))) & 0x3ffffff);
    }

    protected short power(short x, short k) {
        short y, z;
        y = this.multiplyWide2(x,x);
        z = this.multiplyWide1(y,y);
        // Going by the helpers' stated results, y is x^3 and z is x^15, the chain reaches x^255
        // and x^4095, and the last step gives x^8190 * k.
        return this.multiplyWide2(this.multiplyWide1(this.squareTwice(this.multiplyWide1(this.squareTwice(z), z)), z), k);
    }

    @Override
    protected short multiply(short x, short y) {
        int p = (y & 1) * x;
        for (int j = 1; j < 13; ++j) {
            p ^= (1 << j & y) * x;
        }
        return this.reduceWide(p);
    }

    @Override
    protected short inverse(short x) {
        // With k = 1 this is x^(2^13-2), the inverse of nonzero x.
        return this.power(x, (short) 1);
    }
}
