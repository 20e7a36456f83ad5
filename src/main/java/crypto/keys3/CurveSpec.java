package crypto.keys3;

/**
 * The curve of a set of domain parameters; DomainParams keeps it beside the modulus and order.
 */
public class CurveSpec {
}
