/*
 * Holds an algorithm name, a key size, optional extra parameters and a service purpose, and
 * exposes the name through NamedKeyParams.
 */
package crypto.security;

import org.bouncycastle.crypto.CryptoServicePurpose;

import crypto.api.NamedKeyParams;

public class NamedAlgorithmParams
implements NamedKeyParams
{
    private final String algorithmName;
    private final int keySize;
    private final Object params;
    private final CryptoServicePurpose purpose;

    public NamedAlgorithmParams(String algorithmName, int keySize)
    {
        // Defaults to no extra parameters and the ANY purpose.
        this(algorithmName, keySize, null, CryptoServicePurpose.ANY);
    }

    public NamedAlgorithmParams(String algorithmName, int keySize, Object params, CryptoServicePurpose purpose)
    {
        this.algorithmName = algorithmName;
        this.keySize = keySize;
        this.params = params;

        // Rejects a purpose passed in the params slot, such as CryptoServicePurpose.ENCRYPTION
        // given as params, so the purpose is kept only in its own field.
        if (params instanceof CryptoServicePurpose)
        {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }

        this.purpose = purpose;
    }

    @Override
    public String getAlgorithmName()
    {
        return algorithmName;
    }
}
