/*
 * Packs five key parts into one byte array in a fixed order and reads them back by offset: public
 * seed, seed part, tree part, private key part, root part. Accessors and getEncoded return copies,
 * and computeDigest feeds the whole packed array to the parameters' hasher.
 */
package crypto.core;

import org.bouncycastle.util.Arrays;

public class CombinedKey extends KeyBase {

    private final byte[] packedBytes;

    /**
     * Lengths are not checked, but the getters assume a 32-byte public seed, an 8-byte seed part,
     * a tree part of two bytes per tree element and a 32-byte root; the private key part takes
     * whatever remains.
     */
    public CombinedKey(
            KeyParams keyParams, byte[] publicSeed, byte[] seedPart, byte[] treePart, byte[] privateKeyPart, byte[] rootPart) {
        super(true, keyParams);
        this.packedBytes =
                new byte
                        [publicSeed.length
                        + seedPart.length
                        + treePart.length
                        + privateKeyPart.length
                        + rootPart.length];
        System.arraycopy(publicSeed, 0, packedBytes, 0, publicSeed.length);
        int offset = publicSeed.length;
        System.arraycopy(seedPart, 0, packedBytes, offset, seedPart.length);
        offset += seedPart.length;
        System.arraycopy(treePart, 0, packedBytes, offset, treePart.length);
        offset += treePart.length;
        System.arraycopy(privateKeyPart, 0, packedBytes, offset, privateKeyPart.length);
        offset += privateKeyPart.length;
        System.arraycopy(rootPart, 0, packedBytes, offset, rootPart.length);
    }

    /**
     * Example: with 100 tree elements the tree part spans bytes 40 to 240, and the private part
     * runs from 240 up to the last 32 bytes.
     */
    public byte[] getPrivateKeyPart() {
        return Arrays.copyOfRange(
                packedBytes,
                getParams().getTreeElementCount() * 2 + 32 + 8,
                packedBytes.length - 32);
    }

    public byte[] getSeedPart() {
        return Arrays.copyOfRange(packedBytes, 32, 32 + 8);
    }

    public byte[] getPublicSeed() {
        return Arrays.copyOfRange(packedBytes, 0, 32);
    }

    public byte[] getTreePart() {
        return Arrays.copyOfRange(packedBytes, 32 + 8, getParams().getTreeElementCount() * 2 + 32 + 8);
    }

    public byte[] getRootPart() {
        return Arrays.copyOfRange(packedBytes, packedBytes.length - 32, packedBytes.length);
    }

    public byte[] getEncoded() {
        return Arrays.clone(packedBytes);
    }

    public byte[] computeDigest() {
        Hasher hasher = getParams().getHasher();
        byte[] digest = new byte[hasher.getOutputSize()];
        hasher.process(packedBytes);
        hasher.doFinal(digest);
        return digest;
    }
}
