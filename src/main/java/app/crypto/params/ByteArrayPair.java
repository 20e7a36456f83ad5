/*
 * Holds two byte arrays side by side, stored as given without copying.
 */
package app.crypto.params;

class ByteArrayPair
{
    final byte[] left;
    final byte[] right;

    ByteArrayPair(byte[] left, byte[] right)
    {
        this.left = left;
        this.right = right;
    }
}
