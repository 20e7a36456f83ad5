/*
 * Private key that holds its own copies of the seed, salt and digest arrays; getEncoded joins them
 * in that order into one new array.
 */
package crypto.params;

import org.bouncycastle.util.Arrays;

public class PrivateKeyParameters
    extends KeyParameters
{
    private byte[] seed;
    private byte[] salt;
    private byte[] digest;

    public PrivateKeyParameters(DomainParameters domainParameters, byte[] seed, byte[] salt, byte[] digest)
    {
        super(true, domainParameters);
        // Cloning keeps later changes to the caller's arrays from reaching the key.
        this.seed = Arrays.clone(seed);
        this.salt = Arrays.clone(salt);
        this.digest = Arrays.clone(digest);
    }

    public byte[] getEncoded()
    {
        return Arrays.concatenate(seed, salt, digest);
    }
}
