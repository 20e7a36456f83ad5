package crypto.keys;

/**
 * Encoded key bytes, passed through a_2.g both when stored and when returned.
 */
public class PrivateKeyParameters extends KeyParameters {
    private final byte[] encoded;

    public PrivateKeyParameters(DomainParameters parameters, byte[] encoded) {
        super(false, parameters);
        this.encoded = org.bouncycastle.util.a_2.g(encoded);
    }

    public byte[] getEncoded() {
        return org.bouncycastle.util.a_2.g(this.encoded);
    }
}
