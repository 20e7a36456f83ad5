/*
 * Base for Dilithium public and private keys: hands the private flag to KeyBase and keeps the
 * key's parameter set.
 */
package crypto.dilithium;

import params.KeyBase;

public class DilithiumKeyParameters
    extends KeyBase
{
    private final DilithiumParameterSpec parameters;

    public DilithiumKeyParameters(boolean isPrivate, DilithiumParameterSpec parameters)
    {
        super(isPrivate);
        this.parameters = parameters;
    }

    public DilithiumParameterSpec getParameters()
    {
        return parameters;
    }
}
