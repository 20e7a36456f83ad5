/*
 * Key parameter that also carries a KeyAlgorithm; subclasses pass the boolean flag up to KeyBase.
 */
package keys;

import crypto.KeyBase;

public class AsymmetricKey extends KeyBase {
    final KeyAlgorithm algorithm;

    public AsymmetricKey(boolean isPublic, KeyAlgorithm algorithm) {
        super(isPublic);

        this.algorithm = algorithm;
    }

    public KeyAlgorithm getAlgorithm()
    {
        return this.algorithm;
    }
}
