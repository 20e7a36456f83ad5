package koin

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

/**
 * Java callers pass a Class and it is converted to a KClass for Koin. T is unchecked, so the
 * caller's declared type must match what Koin returns for clazz, or a ClassCastException appears
 * where the result is used.
 */
object KoinBridge {
    /**
     * This method provides interoperability between a Java class and Koin's Kotlin methods,
     * calling with a Java Class type instead of KClass.
     *
     * @param clazz The Java representation of the KClass to retrieve
     * @return The instance of the given type
     */
    @JvmStatic
    fun <T> get(clazz: Class<*>): T = getWithParams(clazz)

    /**
     * Java friendly method to request injection of a class with two optional parameters:
     * @param clazz is the Class of the injected instance expected
     * @param qualifier is an optional qualifier of the definition
     * @param parameters an optional provider of the parameters passed to the definition when creating this instance
     * @return the instance of the given type
     */
    @JvmStatic
    @JvmOverloads
    fun <T> getWithParams(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T = getKoin().get<T>(
        clazz = clazz.kotlin,
        qualifier = qualifier,
        parameters = parameters
    )

    /**
     * The Koin instance is looked up in the global default context on every call, so Koin must be
     * started before any method here runs.
     */
    @JvmStatic
    fun getKoin(): Koin = KoinPlatformTools.defaultContext().get()

    /**
     * Injects the given class lazily.
     *
     * @param clazz the java representation of the KClass to retrieve
     * @return A Lazy that when invoked, returns the instance of the Class type asked for.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> injectLazy(clazz: Class<*>): Lazy<T> = injectLazyWith(clazz)

    /**
     * Java friendly method to lazily inject a class with two optional parameters:
     * @param clazz is the Class of the injected instance expected
     * @param qualifier is an optional qualifier of the definition
     * @param parameters an optional provider of the parameters passed to the definition when creating this instance
     * @return A Lazy that when invoked, returns the instance of the given type
     */
    @JvmStatic
    @JvmOverloads
    fun <T> injectLazyWith(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolution happens on the first read of value, not when injectLazyWith is called.
        // SYNCHRONIZED makes concurrent first reads resolve only once. The qualifier and
        // parameters are captured now and used at that point.
        getWithParams<T>(
            clazz = clazz,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
