package app.crypto.keys;

/**
 * The parameter set an encoded key belongs to; KeyEncodingSpec keeps it with the encoding.
 */
public class KeyParams {
}
