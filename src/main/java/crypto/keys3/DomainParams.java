/*
 * Holds a modulus, an order and a curve given at construction. The fields are final, and only the
 * modulus has a getter.
 */
package crypto.keys3;

import java.math.BigInteger;

public class DomainParams
{
    protected final BigInteger modulus;
    protected final BigInteger order;
    protected final CurveSpec curve;

    public DomainParams(
        BigInteger   modulus,
        BigInteger   order,
        CurveSpec    curve)
    {
        this.modulus = modulus;
        this.order = order;
        this.curve = curve;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }
}
