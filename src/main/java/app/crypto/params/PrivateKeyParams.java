/*
 * Splits a private key encoding of exactly four parameter-sized blocks into a secret pair and an
 * error pair, and getEncoded joins them back in that order to give the same bytes.
 */
package app.crypto.params;

import org.bouncycastle.util.Arrays;

/**
 * A private key made of four equally sized parts of its encoding.
 */
public class PrivateKeyParams
    extends AsymmetricKeyParams
{
    final SecretBytePair secretPart;
    final ByteArrayPair errorPart;

    public PrivateKeyParams(
        Sized parameters,
        byte[] encoding)
    {
        super(true, parameters);

        int w = parameters.getSize();

        // With size 32 the encoding must be 128 bytes: bytes 0-31 and 32-63 form the secret pair,
        // 64-95 and 96-127 the error pair; any other length throws.
        if (encoding.length == w * 4)
        {
            this.secretPart = new SecretBytePair(Arrays.copyOfRange(encoding, 0, w), Arrays.copyOfRange(encoding, w, w * 2));
            this.errorPart = new ByteArrayPair(Arrays.copyOfRange(encoding, w * 2, w * 3), Arrays.copyOfRange(encoding, w * 3, w * 4));
        }
        else
        {
            throw new IllegalArgumentException("private key encoding does not match parameters");
        }
    }

    public byte[] getEncoded()
    {
        return Arrays.concatenate(new byte[][]{secretPart.left, secretPart.right, errorPart.left, errorPart.right});
    }
}
