package keys;

/**
 * The algorithm a key belongs to; AsymmetricKey keeps it and hands it back.
 */
public class KeyAlgorithm {
}
