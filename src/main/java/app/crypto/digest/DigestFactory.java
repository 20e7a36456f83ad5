/*
 * Static methods each return an h_2 built from one of the be0 classes. i_2, k_2 and l_2 are each
 * shared by several methods that differ only in the int passed to the constructor. When the class
 * is first initialized, its static block calls twelve of the fourteen methods and stores the c()
 * result of each new instance as a key in FACTORIES.
 */
package app.crypto.digest;

import be0.d_2;
import be0.e_2;
import be0.f_2;
import be0.g_2;
import be0.i_2;
import be0.j_2;
import be0.k_2;
import be0.l_2;

import java.util.HashMap;
import java.util.Map;

import zd0.h_2;

/**
 * A factory for message digests.
 */
public final class DigestFactory
{
    /**
     * Raw HashMap keyed by c() results; every value put into it is an empty anonymous Object
     * subclass.
     */
    private static final Map FACTORIES = new HashMap();

    public static h_2 newDigestA()
    {
        return new d_2();
    }

    public static h_2 newDigestB()
    {
        return new e_2();
    }

    public static h_2 newDigestC()
    {
        return new f_2();
    }

    /**
     * This is the only method that calls a static method, g_2.q(), instead of a constructor, so
     * whether each call yields a fresh instance depends on q().
     */
    public static h_2 newDigestD()
    {
        return g_2.q();
    }

    public static h_2 newDigestE()
    {
        return new be0.h_2();
    }

    public static h_2 newDigest224()
    {
        return new i_2(224);
    }

    public static h_2 newDigest256()
    {
        return new i_2(256);
    }

    public static h_2 newDigest384()
    {
        return new i_2(384);
    }

    public static h_2 newDigest512()
    {
        return new i_2(512);
    }

    public static h_2 newDigestJ()
    {
        return new j_2();
    }

    public static h_2 newDigest224Alt()
    {
        return new k_2(224);
    }

    public static h_2 newDigest256Alt()
    {
        return new k_2(256);
    }

    public static h_2 newDigest128()
    {
        return new l_2(128);
    }

    public static h_2 newDigest256Wide()
    {
        return new l_2(256);
    }

    /**
     * Runs once at class initialization, so an exception from any constructor here fails class
     * loading with ExceptionInInitializerError. Equal c() keys would replace earlier entries.
     * newDigest224Alt and newDigest256Alt are not called here.
     */
    static
    {
        FACTORIES.put(newDigestA().c(), new Object() {});
        FACTORIES.put(newDigestB().c(), new Object() {});
        FACTORIES.put(newDigestC().c(), new Object() {});
        FACTORIES.put(newDigestD().c(), new Object() {});
        FACTORIES.put(newDigestE().c(), new Object() {});
        FACTORIES.put(newDigestJ().c(), new Object() {});
        FACTORIES.put(newDigest224().c(), new Object() {});
        FACTORIES.put(newDigest256().c(), new Object() {});
        FACTORIES.put(newDigest384().c(), new Object() {});
        FACTORIES.put(newDigest512().c(), new Object() {});
        FACTORIES.put(newDigest128().c(), new Object() {});
        FACTORIES.put(newDigest256Wide().c(), new Object() {});
    }
}
