package converter

import api.client.DelegatingConverterFactory
import com.ebay.app.common.utils.XmlStringConverter
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.annotation.Xml
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands the classes annotated with @Xml to TikXml (generated type adapters); unread XML elements
 * are skipped rather than failing the call.
 */
class ConverterFactoryDelegate(
    tikXml: TikXml = TikXml.Builder().exceptionOnUnreadXml(false)
        .addTypeConverter(String::class.java, XmlStringConverter()).build()
) : DelegatingConverterFactory.ConverterDelegate(TikXmlFactory(tikXml)) {

    override fun supportsType(type: Type): Boolean =
        type is Class<*> && type.getAnnotation(Xml::class.java) != null

    private class TikXmlFactory(private val tikXml: TikXml) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            val cls = type as? Class<*> ?: return null
            return Converter<ResponseBody, Any> { body -> body.use { tikXml.read(it.source(), cls) } }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? = Converter<Any, RequestBody> { value ->
            val buffer = Buffer()
            tikXml.write(buffer, value)
            buffer.readByteString().toRequestBody(XML)
        }
    }

    private companion object {
        val XML = "application/xml; charset=UTF-8".toMediaType()
    }
}
