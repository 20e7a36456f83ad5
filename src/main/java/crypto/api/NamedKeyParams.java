package crypto.api;

/**
 * Parameters that name the algorithm they are meant for.
 */
public interface NamedKeyParams {
    String getAlgorithmName();
}
