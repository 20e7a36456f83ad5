/*
 * Dilithium public key split into a 32-byte rho and the remaining t1 bytes; getEncoded
 * concatenates them back, so parsing and encoding round-trip.
 */
package crypto.dilithium;

import org.bouncycastle.util.Arrays;

public class DilithiumPublicKey extends DilithiumKeyParameters {
    final byte[] rho;
    final byte[] t1;

    public DilithiumPublicKey(DilithiumParameterSpec parameters, byte[] encoded) {
        super(false, parameters);

        this.rho = Arrays.copyOfRange(encoded, 0, 32);
        this.t1 = Arrays.copyOfRange(encoded, 32, encoded.length);
    }

    static byte[] concat(byte[] rho, byte[] t1) {
        return Arrays.concatenate(rho, t1);
    }

    public DilithiumPublicKey(DilithiumParameterSpec parameters, byte[] rho, byte[] t1) {
        super(false, parameters);
        this.rho = Arrays.clone(rho);
        this.t1 = Arrays.clone(t1);
    }

    /**
     * Returns a copy, so callers such as DilithiumPrivateKey cannot alter this key's t1.
     */
    public byte[] getT1() {
        return Arrays.clone(t1);
    }


    public byte[] getEncoded() {
        return concat(rho, t1);
    }
}
