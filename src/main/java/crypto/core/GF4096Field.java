/*
 * Arithmetic on 12-bit elements of the field with 4096 elements. multiply XORs a shifted copy of x
 * for each set bit of y, and reduce folds the product of up to 23 bits back to 12 bits.
 */
package crypto.core;

import util.bits.MortonCode;

final class GF4096Field extends GFField {

    @Override
    protected short multiply(short x, short y) {
        int p = (y & 1) * x;
        for (int j = 1; j < 12; ++j) {
            p ^= (1 << j & y) * x;
        }
        return this.reduce(p);
    }

    // Reduces modulo x^12 + x^3 + 1
    protected short reduce(int a) {
        return (short)(a & 4095 ^ a >>> 12 ^ (a & 2093056) >>> 9 ^ (a & 14680064) >>> 18 ^ a >>> 21);
    }

    protected short square(short a) {
        int u = MortonCode.spreadBits16(a);
        return this.reduce(u);
    }

    @Override
    protected short inverse(short a) {
        final short b, c;
        b = this.multiply(this.square(a), a);
        c = this.multiply(this.square(this.square(b)), b);
        // The chain gives a^3, a^15, a^255, a^1023, a^2047 and finally a^4094 = a^(2^12-2), the
        // inverse of nonzero a; zero stays zero.
        return this.square(this.multiply(this.square(this.multiply(this.square(this.square(this.multiply(this.square(this.square(this.square(this.square(c)))), c))), b)), a));
    }
}
