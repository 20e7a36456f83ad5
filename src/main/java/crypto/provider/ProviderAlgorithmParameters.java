/*
 * Looks up AlgorithmParameters through one fixed Provider given at construction, never through the
 * global provider list.
 */
package crypto.provider;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Proxies {@link AlgorithmParameters#getInstance(String, Provider)} for a single provider.
 */
public class ProviderAlgorithmParameters implements AlgorithmParametersSource{

    protected final Provider provider;

    public ProviderAlgorithmParameters(Provider provider) {
        this.provider = provider;
    }

    /**
     * Exactly like {@link AlgorithmParameters#getInstance(String, Provider)}
     */
    @Override
    public AlgorithmParameters getParameters(String algorithm) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException when this provider lacks the named algorithm, even if
        // another installed provider supports it.
        return AlgorithmParameters.getInstance(algorithm, provider);
    }
}
