/*
 * Holds an encoded private key; cloning in the constructor and in getEncoded keeps outside arrays
 * from changing the stored bytes.
 */
package keys;

import org.bouncycastle.util.Arrays;

public class PrivateKey extends AsymmetricKey {
    private final byte[] encoded;

    public PrivateKey(KeyAlgorithm algorithm, byte[] encoded) {
        super(false, algorithm);

        this.encoded = Arrays.clone(encoded);
    }

    public byte[] getEncoded() {
        return Arrays.clone(this.encoded);
    }
}
