package crypto.keys;

import crypto.params.DomainParameters;
import org.bouncycastle.util.Arrays;

/**
 * Encoded key bytes, copied both when stored and when returned.
 */
public class PrivateKeyParameters extends KeyParameters {
    private final byte[] encoded;

    public PrivateKeyParameters(DomainParameters parameters, byte[] encoded) {
        super(true, parameters);
        this.encoded = Arrays.clone(encoded);
    }

    public byte[] getEncoded() {
        return Arrays.clone(this.encoded);
    }
}
