/*
 * Supplies the block size and rate of an XOF choice: 168 and 136 for the SHAKE profile, 64 and 64
 * for the deprecated legacy one. DilithiumParameters picks one and reads rate to compute
 * gammaRatio.
 */
package crypto.dilithium;

import cipher.ChatTheme;

import crypto.xof.XofDigestImpl;

import digests.ShakeDigest;

import engines.EngineFactory;

abstract class XofProfile {

    final int blockSize, rate;

    XofProfile(int blockSize, int rate) {
        this.blockSize = blockSize;
        this.rate = rate;
    }

    static class ShakeXofProfile extends XofProfile{

        private final ShakeDigest shake128 = new ShakeDigest(128);
        private final ShakeDigest shake256 = new ShakeDigest(256);

        ShakeXofProfile() {
            super(168, 136);
        }
    }

    @Deprecated
    static class LegacyXofProfile extends XofProfile {
        private final ChatTheme xof = XofDigestImpl.create(EngineFactory.newEngine());

        LegacyXofProfile() {
            super(64, 64);
        }
    }

}
