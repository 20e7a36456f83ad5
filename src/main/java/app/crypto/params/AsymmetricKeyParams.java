/*
 * Base for PrivateKeyParams and PublicKeyParams: passes the private flag to KeyBase and keeps the
 * Sized parameters that fix each block's length.
 */
package app.crypto.params;

import crypto.KeyBase;

public class AsymmetricKeyParams
    extends KeyBase
{
    private final Sized parameters;

    protected AsymmetricKeyParams(
        boolean privateKey,
        Sized parameters)
    {
        super(privateKey);

        this.parameters = parameters;
    }

    public Sized getParameters()
    {
        return parameters;
    }
}
