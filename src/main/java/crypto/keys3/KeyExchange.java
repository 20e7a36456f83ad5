package crypto.keys3;

import crypto.field.Agreement;
import crypto.field.FieldAgreement;
import crypto.field.FieldFactory;

/**
 * Holds the domain parameters and the agreement built over their modulus.
 */
public class KeyExchange implements KeyAgreementBase
{
    /**
     * The agreement is built over the modulus of these params, so they must be non-null here.
     */
    protected final DomainParams params;
    protected final Agreement agreement;

    public KeyExchange(
        FieldFactory pgpBase,
        DomainParams params)
    {
        this.params = params;
        this.agreement = new FieldAgreement(
                                     pgpBase.createField(params.getModulus()));
    }
}
