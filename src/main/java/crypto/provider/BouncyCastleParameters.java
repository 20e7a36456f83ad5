package crypto.provider;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleParameters extends ProviderAlgorithmParameters {
    private static volatile Provider sharedProvider;

    public BouncyCastleParameters() {
        super(getBouncyCastleProvider());
    }

    /**
     * Reuses whatever provider is registered as "BC" when it is a BouncyCastleProvider. Otherwise
     * it builds one instance, keeps it for later calls and does not register it with Security.
     */
    private static synchronized Provider getBouncyCastleProvider() {
        Provider bouncyCastleProvider = Security.getProvider("BC");

        if (bouncyCastleProvider instanceof BouncyCastleProvider) {
            // The installed "BC" provider is already a BouncyCastleProvider, so reuse it
            return bouncyCastleProvider;
        }

        if (sharedProvider != null) {
            // We've already created a provider so we don't need to do it again
            return sharedProvider;
        }

        // Create a BC provider once and share it
        sharedProvider = new BouncyCastleProvider();
        return sharedProvider;
    }
}
