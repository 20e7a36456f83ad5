/*
 * Named Dilithium parameter sets, each a mode level with the legacy-hash flag off, expanded into
 * full DilithiumParameters on demand.
 */
package crypto.dilithium;

import java.security.SecureRandom;

public class DilithiumParameterSpec
{
    public static final DilithiumParameterSpec DILITHIUM2 = new DilithiumParameterSpec("dilithium2", 2, false);

    public static final DilithiumParameterSpec DILITHIUM3 = new DilithiumParameterSpec("dilithium3", 3, false);

    public static final DilithiumParameterSpec DILITHIUM5 = new DilithiumParameterSpec("dilithium5", 5, false);

    private final String name;
    private final int level;
    private final boolean legacyHash;

    /**
     * Private, so the three constants above are the only instances.
     */
    private DilithiumParameterSpec(String name, int level, boolean legacyHash)
    {
        this.name = name;
        this.level = level;
        this.legacyHash = legacyHash;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Each call builds a new DilithiumParameters; random may be null when only sizes are needed.
     */
    DilithiumParameters newParameters(SecureRandom random)
    {
        return new DilithiumParameters(level, random, legacyHash);
    }
}
