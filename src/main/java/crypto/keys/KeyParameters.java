/*
 * Holds the domain parameters for a key and passes its private-or-public flag to KeyBase.
 */
package crypto.keys;

import crypto.KeyBase;
import crypto.params.DomainParameters;

public class KeyParameters extends KeyBase {
    private final DomainParameters parameters;

    public KeyParameters(boolean isPrivate, DomainParameters parameters) {
        super(isPrivate);
        this.parameters = parameters;
    }

    public DomainParameters getParameters() {
        return this.parameters;
    }
}
