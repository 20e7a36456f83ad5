/*
 * Pairs a converter factory with a type test that decides when it applies.
 */
package app.network

import java.lang.reflect.Type
import retrofit2.Converter

abstract class TypeMatchingConverterFactory(
    val factory: Converter.Factory
) : Converter.Factory() {
    abstract fun matches(type: Type): Boolean
}
