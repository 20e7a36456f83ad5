/*
 * Derives every size and constant for one Dilithium mode (2, 3 or 5) and chooses the XOF profile
 * whose rate feeds a block count. The constructor's switch sets base values, then the hint, key
 * and signature lengths are computed from them. DilithiumPrivateKey builds an instance only to
 * read k, l and challengeLength when slicing an encoding.
 */
package crypto.dilithium;

import digests.ShakeDigest;

import java.security.SecureRandom;

/**
 * Parameters for Crystals Dilithium
 */
class DilithiumParameters {

    private final int mode;

    private final int publicKeyLength;
    private final int packedPolyLength;
    private final int secretKeyLength;
    private final int hintLength;
    private final int signatureLength;

    private final int rhoLength;
    private final int tau;

    private final int gamma1, beta, gamma2;

    private final int k, l, eta;
    private final int gammaRatio;
    private final int lambda;
    private final int challengeLength;
    private final int omega;

    private final ShakeDigest xof = new ShakeDigest(256);

    private final XofProfile hashProfile;
    /**
     * May be null; DilithiumPrivateKey passes null through DilithiumParameterSpec.newParameters.
     */
    private final SecureRandom random;

    DilithiumParameters(int mode, SecureRandom random, boolean useLegacyAlgo) {
        this.mode = mode;
        switch (mode) {
            case 2:
                k = 4;
                l = 4;
                eta = 2;
                beta = 39;
                omega = 78;
                gamma1 = 1 << 17;
                gamma2 = 95232;
                tau = 80;
                packedPolyLength = 576;
                lambda = 192;
                challengeLength = 96;
                rhoLength = 32;
                break;
            case 3:
                k = 6;
                l = 5;
                eta = 4;
                beta = 49;
                omega = 196;
                gamma1 = 1 << 19;
                gamma2 = 261888;
                tau = 55;
                packedPolyLength = 640;
                lambda = 128;
                challengeLength = 128;
                rhoLength = 48;
                break;
            case 5:
                k = 8;
                l = 7;
                eta = 2;
                beta = 60;
                omega = 120;
                gamma1 = 1 << 19;
                gamma2 = 261888;
                tau = 75;
                packedPolyLength = 640;
                lambda = 128;
                challengeLength = 96;
                rhoLength = 64;
                break;
            default:
                throw new IllegalArgumentException("The mode " + mode + "is not supported by Crystals Dilithium!");

        }
        hashProfile = useLegacyAlgo ? new XofProfile.LegacyXofProfile() : new XofProfile.ShakeXofProfile();
        this.random = random;
        // hintLength is tau plus k; mode 2: 80 + 4 = 84.
        hintLength = tau + k;

        // Public key length is 32 bytes plus 320 per k row (mode 2: 32 + 4 * 320 = 1312);
        // signatureLength sums the pieces DilithiumPrivateKey reads: 32 + 32 + 64 = 128 bytes,
        // then l and k blocks of challengeLength and k blocks of 416 (mode 2: 128 + 384 + 384 +
        // 1664 = 2560).
        publicKeyLength = 32 + k * 320;
        // rho, key, tr, (l * poly) s1, (k * poly) s2, (k * poly) t0
        signatureLength = 128 + challengeLength * l + challengeLength * k + 416 * k;

        // Mode 2: 32 + 576 * 4 + 84 = 2420.
        secretKeyLength = rhoLength + packedPolyLength * l + hintLength;

        // gammaRatio is the count of rate-sized XOF blocks covering 576 or 640 bytes, rounded up:
        // SHAKE rate 136 gives (136 + 575) / 136 = 5; legacy rate 64 gives (64 + 575) / 64 = 9.
        if (gamma1 == 1 << 17) {
            gammaRatio = (hashProfile.rate + 575) / hashProfile.rate;
        } else if (gamma1 == 1 << 19) {
            gammaRatio = (hashProfile.rate + 639) / hashProfile.rate;
        } else {
            throw new RuntimeException("Wrong Dilithium Gamma1!");
        }

    }

    /**
     * k, l and challengeLength are what DilithiumPrivateKey uses to size the s1, s2 and t0 slices.
     */
    int getK() {
        return k;
    }

    int getL() {
        return l;
    }

    int getChallengeLength() {
        return challengeLength;
    }
}
