/*
 * Holds two byte arrays, used as PrivateKeyParams' secret pair; stored uncopied.
 */
package app.crypto.params;

class SecretBytePair
{
    final byte[] left;
    final byte[] right;

    SecretBytePair(byte[] left, byte[] right)
    {
        this.left = left;
        this.right = right;
    }
}
