package crypto.core;

/**
 * The hasher of a KeyParams, as CombinedKey.computeDigest calls it: its output size in bytes, the
 * bytes it takes in, and the array it writes the hash into. Written from that caller.
 */
public interface Hasher {

    int getOutputSize();

    void process(byte[] input);

    void doFinal(byte[] output);
}
