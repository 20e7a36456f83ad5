package app.crypto.keys;

import java.security.spec.KeySpec;

import org.bouncycastle.util.Arrays;

/**
 * Pairs a key encoding with the parameters it belongs to. The encoding is copied
 * both when stored and when returned.
 */
public class KeyEncodingSpec implements KeySpec {

    private final KeyParams params;
    private final byte[] encoding;

    /**
     * Construct a key spec.
     *
     * @param params   the key initialization parameters for the encoding.
     * @param encoding the actual key encoding.
     */
    public KeyEncodingSpec(
        KeyParams params,
        byte[] encoding) {

        this.params = params;
        this.encoding = Arrays.clone(encoding);
    }

    public KeyParams getParams() {
        return params;
    }

    public byte[] getEncoding() {
        return Arrays.clone(encoding);
    }
}
