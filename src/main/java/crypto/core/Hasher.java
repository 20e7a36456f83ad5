package crypto.core;

/**
 * The hasher of a KeyParams, as CombinedKey.computeDigest calls it: its output size in bytes and
 * the bytes it takes in. Written from that caller.
 */
public interface Hasher {

    int getOutputSize();

    void process(byte[] input);
}
