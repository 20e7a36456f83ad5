package crypto.keys;

/**
 * Encoded key bytes, passed through a_2.g both when stored and when returned.
 */
public class PublicKeyParameters extends KeyParameters {
    private final byte[] encoded;

    public PublicKeyParameters(DomainParameters parameters, byte[] encoded) {
        super(true, parameters);
        this.encoded = org.bouncycastle.util.a_2.g(encoded);
    }

    public byte[] getEncoded() {
        return org.bouncycastle.util.a_2.g(this.encoded);
    }
}
