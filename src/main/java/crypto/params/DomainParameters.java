package crypto.params;

/**
 * The parameter set a key belongs to; KeyParameters keeps it with the key and hands it back.
 */
public class DomainParameters {
}
