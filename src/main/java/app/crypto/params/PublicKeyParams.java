/*
 * Splits a public key encoding of exactly two parameter-sized blocks into one pair, and getEncoded
 * joins the pair back in the same order.
 */
package app.crypto.params;

import org.bouncycastle.util.Arrays;

/**
 * A public key made of two equally sized parts of its encoding.
 */
public class PublicKeyParams
    extends AsymmetricKeyParams
{
    private final ByteArrayPair publicPart;

    public PublicKeyParams(
        Sized parameters,
        byte[] encoding)
    {
        super(false, parameters);

        int w = parameters.getSize();

        // With size 16 a 32-byte encoding splits into bytes 0-15 and 16-31; any other length is
        // rejected.
        if (encoding.length == w * 2)
        {
            this.publicPart = new ByteArrayPair(Arrays.copyOfRange(encoding, 0, w), Arrays.copyOfRange(encoding, w, w * 2));
        }
        else
        {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
    }


    public byte[] getEncoded()
    {
        return Arrays.concatenate(publicPart.left, publicPart.right);
    }
}
