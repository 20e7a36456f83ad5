package crypto.provider;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;

/**
 * Proxies {@link AlgorithmParameters#getInstance(String, java.security.Provider)}.
 */
public interface AlgorithmParametersSource {
    /**
     * Exactly like {@link AlgorithmParameters#getInstance(String, java.security.Provider)}
     */
    AlgorithmParameters getParameters(String algorithm) throws NoSuchAlgorithmException;
}
