package crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Base of the key parameter classes: a key that is the private or the public half (the served
 * library's asymmetric key parameter).
 */
public class KeyBase extends AsymmetricKeyParameter {

    public KeyBase(boolean isPrivate) {
        super(isPrivate);
    }
}
