/*
 * Lets a single Retrofit converter factory handle only the body types its delegate accepts. Both
 * lookups ask supportsType first. On a match the call goes unchanged to the delegate's factory;
 * otherwise null is returned, so Retrofit tries its next registered factory.
 */
package api.client

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class DelegatingConverterFactory(private val delegate: ConverterDelegate) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return delegate
            .takeIf { it.supportsType(type) }
            ?.factory?.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return delegate
            .takeIf { it.supportsType(type) }
            ?.factory?.responseBodyConverter(type, annotations, retrofit)
    }

    /**
     * Pairs a wrapped factory with the type test that decides whether it is used.
     */
    abstract class ConverterDelegate(val factory: Converter.Factory) {
        abstract fun supportsType(type: Type): Boolean
    }
}
