package crypto.security;

import java.math.BigInteger;

/**
 * Estimates the security strength in bits of a modulus from its size.
 */
public class SecurityStrengthCalculator
{

    /**
     * Returns an estimate of the security strength in bits of the given modulus.
     * @param modulus the modulus to rate
     * @return the approximate security level in bits
     */
    public static int securityBitsOf(BigInteger modulus)
    {
        // Only the bit length counts, so the value itself is not inspected; zero has length 0 and
        // is rated 20.
        return securityBitsForKeySize(modulus.bitLength());
    }

    /**
     * Returns an estimate of the security strength in bits of a modulus of the given bit length.
     * @param modulusStrength bit length of the modulus
     * @return the approximate security level in bits
     */
    public static int securityBitsForKeySize(int modulusStrength)
    {
        // Thresholds are checked in ascending order, each one overwriting the last, so the highest
        // one met wins. A size of 2048 gives 112, 4096 gives 128, and anything under 1024 gives
        // 20.
        int securityBits = 20;

        if (modulusStrength >= 1024)
        {
            securityBits = 80;
        }
        if (modulusStrength >= 2048)
        {
            securityBits = 112;
        }
        if (modulusStrength >= 3072)
        {
            securityBits = 128;
        }
        if (modulusStrength >= 7680)
        {
            securityBits = 192;
        }
        if (modulusStrength >= 15360)
        {
            securityBits = 256;
        }

        return securityBits;
    }
}
