package crypto.params;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.Integers;

import org.bouncycastle.math.raw.Mod;

class IndexTable {

    private final int n;
    private final int wordLength;
    private final int blockLength;
    private final Map<Integer, Integer> cache = new HashMap<>();

    IndexTable(int modulus) {

        // the modulus must be odd and below 2^16
        if ((modulus & (~0xFFFE)) !=1) {
            throw new IllegalArgumentException();
        }

        this.n = modulus;
        // Rounds n up to 64-bit blocks: n = 65 gives 2 blocks and a wordLength of 4.
        this.blockLength = (n + 63) >>> 6;
        this.wordLength = blockLength << 1;

        fillCache(cache, modulus);
    }


    /**
     * Applies Montgomery reduction steps to one, dividing out <code>exp</code> bits
     * modulo <code>modulus</code>, at most 32 bits per step.
     * @param modulus The modulus to perform the operations in.
     * @param n_inv The inverse used by the reduction, derived from <code>modulus</code>.
     * @param exp the number of bits to divide out.
     * @return the reduced value.
     */
    private static int montgomeryPow(int modulus, int n_inv, int exp)
    {
        int result = 1; // The Montgomery form of ONE

        while (exp >= 32) {
            // Keeps the low 32 bits, because the int product sign-extends when widened to long.
            long r = 0xFFFFFFFFL;
            long a = n_inv * result;
            a = r & a;
            // Below 2^32 times a modulus below 2^16, so the product fits in a long.
            a = a * modulus;
            a = a + result;
            a = a >>> 32;
            result = (int)a;

            exp -= 32;
        }

        if( exp > 0 ) {
            long r = 0xFFFFFFFFL;
            // Java uses only the low five bits of a shift count, so this keeps the low exp bits.
            // For exp = 5 the mask is -1 >>> 27 = 31.
            long a = n_inv * result & (-1 >>> -exp);
            a = r & a;
            a = a * modulus;
            a = a + result;
            a = a >>> exp;
            result = (int)a;
        }

        return result;
    }

    private static void fillCache(Map<Integer, Integer> cache, int modulus)
    {
        // Example: modulus 201 gives exp 199 (binary 11000111) and 8 bits. The loop caches 64 at i
        // = 7, and also 199 & 127 = 71. At i = 6, 199 & 63 = 7 is below 64 and is skipped.
        int exp = modulus - 2;
        int bits = 32 - Integers.numberOfLeadingZeros(exp);
        int n_inv = Mod.inverse32(-modulus);

        for (int i = 1; i < bits; ++i)
        {
            int length = 1 << (i - 1);
            // Only sizes of 64 or more are cached. Checking the key first avoids recomputing a
            // size already cached as an idx.
            if (length >= 64 && !cache.containsKey(Integers.valueOf(length)))
            {
                int modPow = montgomeryPow(modulus,n_inv,length);
                cache.put(Integers.valueOf(length), Integers.valueOf(modPow));
            }

            int wIndex = 1 << i;
            if ((exp & wIndex) != 0)
            {
                wIndex = wIndex - 1;
                int idx = exp & wIndex;
                if (idx >= 64 && !cache.containsKey(Integers.valueOf(idx)))
                {
                    int modPow = montgomeryPow(modulus,n_inv,idx);
                    cache.put(Integers.valueOf(idx), Integers.valueOf(modPow));
                }
            }
        }
    }

}
