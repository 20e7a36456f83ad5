/*
 * Carries a private key's bytes together with the security category whose length they must match.
 * The array is copied on the way in and on every read, so callers never share the stored array.
 */
package crypto.security2;

import crypto.KeyBase;

import org.bouncycastle.util.Arrays;

public final class PrivateKeyParams extends KeyBase {
    private int securityCategory;

    private byte[] keyBytes;

    public PrivateKeyParams(
            int securityCategory,
            byte[] keyBytes) {
        super(true);

        // An unknown category throws from privateKeyLength before this length test runs.
        if (keyBytes.length != SecurityCategories.privateKeyLength(securityCategory)) {
            throw new IllegalArgumentException(
                    "invalid key size for security category");
        }

        this.securityCategory = securityCategory;

        this.keyBytes = Arrays.clone(keyBytes);
    }

    public byte[] getKeyBytes() {
        return Arrays.clone(keyBytes);
    }

    public int getSecurityCategory() {
        return securityCategory;
    }


}
