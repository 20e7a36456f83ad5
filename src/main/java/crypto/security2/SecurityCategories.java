/*
 * Maps a security category to the byte-array lengths that PrivateKeyParams and PublicKeyParams
 * require of their key bytes.
 */
package crypto.security2;

public class SecurityCategories
{
    static int privateKeyLength(int securityCategory)
    {
        switch (securityCategory)
        {
            case 5:
                return 5224;
            case 6:
                return 12392;
            // Only categories 5 and 6 are known here, and any other value throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("unknown security category: " + securityCategory);
        }
    }

    static int publicKeyLength(int securityCategory)
    {
        switch (securityCategory)
        {
            case 5:
                return 14880;
            case 6:
                return 38432;
            default:
                throw new IllegalArgumentException("unknown security category: " + securityCategory);
        }
    }

}
