package crypto.keys;

import crypto.params.DomainParameters;
import org.bouncycastle.util.Arrays;

/**
 * Encoded key bytes, copied both when stored and when returned.
 */
public class PublicKeyParameters extends KeyParameters {
    private final byte[] encoded;

    public PublicKeyParameters(DomainParameters parameters, byte[] encoded) {
        super(false, parameters);
        this.encoded = Arrays.clone(encoded);
    }

    public byte[] getEncoded() {
        return Arrays.clone(this.encoded);
    }
}
