/*
 * Same shape as PrivateKeyParams but checked against publicKeyLength, passing false to KeyBase.
 * Bytes are copied in and out.
 */
package crypto.security2;

import crypto.KeyBase;

import org.bouncycastle.util.Arrays;

public final class PublicKeyParams
        extends KeyBase
{
    private int securityCategory;
    private byte[] keyBytes;

    public PublicKeyParams(
            int securityCategory,
            byte[] keyBytes)
    {
        super(false);

        // An unknown category throws from publicKeyLength before the length comparison.
        if (keyBytes.length != SecurityCategories.publicKeyLength(securityCategory))
        {
            throw new IllegalArgumentException("invalid key size for security category");
        }

        this.securityCategory = securityCategory;
        this.keyBytes = Arrays.clone(keyBytes);
    }

    public byte[] getKeyBytes()
    {
        return Arrays.clone(keyBytes);
    }

    public int getSecurityCategory()
    {
        return securityCategory;
    }
}
