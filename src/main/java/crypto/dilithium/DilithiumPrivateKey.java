/*
 * Dilithium private key holding rho, key, tr, s1, s2 and t0, plus an optional t1 taken from the
 * public key. It is parsed from an encoding or built from cloned parts, and getEncoded writes the
 * six parts in the same order the parsing constructor reads them, leaving t1 out.
 */
package crypto.dilithium;

import org.bouncycastle.util.Arrays;

public class DilithiumPrivateKey
        extends DilithiumKeyParameters {
    final byte[] rho;
    final byte[] key;
    final byte[] tr;
    final byte[] s1;
    final byte[] s2;
    final byte[] t0;

    private final byte[] t1;        // optional

    public DilithiumPrivateKey(DilithiumParameterSpec parameters, byte[] encoded, DilithiumPublicKey publicKey) {
        super(true, parameters);

        // Parameters are built without a random source only for slice sizes; in mode 2 the offsets
        // are rho 0-32, key 32-64, tr 64-128, s1 128-512, s2 512-896 and t0 896-2560.
        DilithiumParameters origParams = parameters.newParameters(null);
        int pos = 0;
        rho = Arrays.copyOfRange(encoded, pos, pos + 32);
        pos += 32;
        key = Arrays.copyOfRange(encoded, pos, pos + 32);
        pos += 32;
        tr = Arrays.copyOfRange(encoded, pos, pos + 64);
        pos += 64;
        s1 = Arrays.copyOfRange(encoded, pos, pos + origParams.getL() * origParams.getChallengeLength());
        pos += origParams.getL() * origParams.getChallengeLength();
        s2 = Arrays.copyOfRange(encoded, pos, pos + origParams.getK() * origParams.getChallengeLength());
        pos += origParams.getK() * origParams.getChallengeLength();
        t0 = Arrays.copyOfRange(encoded, pos, pos + origParams.getK() * 416);

        // Without a public key t1 stays null, and toPublicKey then passes that null on.
        if (publicKey != null) {
            t1 = publicKey.getT1();
        } else {
            t1 = null;
        }
    }

    public DilithiumPrivateKey(DilithiumParameterSpec parameters, byte[] rho, byte[] key, byte[] tr, byte[] s1, byte[] s2, byte[] t0, byte[] t1) {
        super(true, parameters);
        this.rho = Arrays.clone(rho);
        this.key = Arrays.clone(key);
        this.tr = Arrays.clone(tr);
        this.s1 = Arrays.clone(s1);
        this.s2 = Arrays.clone(s2);
        this.t0 = Arrays.clone(t0);
        this.t1 = Arrays.clone(t1);
    }

    public DilithiumPublicKey toPublicKey() {
        return new DilithiumPublicKey(getParameters(), rho, t1);
    }

    public byte[] getEncoded() {

        return Arrays.concatenate(new byte[][]{rho, key, tr, s1, s2, t0});
    }
}
