/*
 * Holds a public key's algorithm identifier and encoded bytes, passing false to KeyBase. The byte
 * array is cloned on construction and on every read, so outside changes never reach the stored
 * copy.
 */
package crypto.keys2;

import org.bouncycastle.util.Arrays;

import crypto.KeyBase;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class PublicKeyEncoding extends KeyBase {
    private final byte[] encoded;
    private final AlgorithmIdentifier algorithm;

    public PublicKeyEncoding(AlgorithmIdentifier algorithm, byte[] encoded) {
        super(false);
        this.encoded = Arrays.clone(encoded);
        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return Arrays.clone(encoded);
    }
}
