/*
 * Chooses a converter for each Retrofit body type. Registered factories are asked in order, and
 * the first whose matches accepts the class supplies the request or response converter; otherwise
 * the default one does.
 */
package app.network

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands a class type to the first registered factory that matches it, else to [default].
 * Non-class types (e.g. parameterized ones) get no converter from this factory.
 */
class DelegatingConverterFactory(
    private val default: Converter.Factory
) : Converter.Factory() {

    private fun isNonClassType(type: Type) = type !is Class<*>

    /**
     * Registration order is priority order because lookups take the first match, so register every
     * factory before Retrofit asks for converters.
     */
    private val factories: MutableList<TypeMatchingConverterFactory> = mutableListOf()

    fun addFactory(factory: TypeMatchingConverterFactory) {
        factories.add(factory)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return when {
            // Returning null tells Retrofit that this factory cannot handle the type, so Retrofit
            // moves on to the next converter factory in its list.
            isNonClassType(type) -> null
            else -> (factories.firstOrNull { it.matches(type) }?.factory ?: default)
                .requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return when {
            isNonClassType(type) -> null
            else -> (factories.firstOrNull { it.matches(type) }?.factory ?: default)
                .responseBodyConverter(type, annotations, retrofit)
        }
    }
}
