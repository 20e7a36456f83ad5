package app.crypto.params;

import app.crypto.base.KeyBase;

/**
 * The flag goes to KeyBase. The parameters supply the part size that subclasses check encodings
 * against.
 */
public class AsymmetricKeyParams
    extends KeyBase
{
    private final KeyParameters parameters;

    protected AsymmetricKeyParams(
        boolean privateKey,
        KeyParameters parameters)
    {
        super(privateKey);

        this.parameters = parameters;
    }

    public KeyParameters getParameters()
    {
        return parameters;
    }
}
