/*
 * Key wrapping one byte array, copied on construction and on every read so callers cannot alter
 * it.
 */
package crypto.core;

import org.bouncycastle.util.Arrays;

public class SingleKey extends KeyBase {

    private final byte[] keyBytes;

    public SingleKey(KeyParams keyParams, byte[] key) {
        super(false, keyParams);
        this.keyBytes = Arrays.clone(key);
    }

    public byte[] getKeyBytesCopy() {
        return Arrays.clone(keyBytes);
    }

    public byte[] getEncoded() {
        return getKeyBytesCopy();
    }
}
