/*
 * Public key that keeps a copy of its encoded bytes and returns a fresh copy from each getEncoded
 * call, so editing the result leaves the key unchanged.
 */
package crypto.params;

import org.bouncycastle.util.Arrays;

public class PublicKeyParameters
    extends KeyParameters
{
    byte[] encodedKey;

    public PublicKeyParameters(DomainParameters domainParameters, byte[] encodedKey)
    {
        super(false, domainParameters);
        this.encodedKey = Arrays.clone(encodedKey);
    }

    public byte[] getEncoded()
    {
        return Arrays.clone(encodedKey);
    }
}
