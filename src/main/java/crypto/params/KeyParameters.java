/*
 * Key base class that records whether the key is private and holds the domain parameters, which
 * getKey returns.
 */
package crypto.params;

import crypto.KeyBase;

public class KeyParameters
    extends KeyBase
{

    private DomainParameters key;

    public KeyParameters(boolean isPrivate, DomainParameters domainParameters)
    {
        super(isPrivate);
        this.key = domainParameters;
    }

    public DomainParameters getKey()
    {
        return key;
    }
}
