/*
 * Matches classes annotated with Xml; the cast assumes a Class, which DelegatingConverterFactory
 * checks first.
 */
package app.network

import com.tickaroo.tikxml.annotation.Xml
import java.lang.reflect.Type
import retrofit2.Converter

class XmlConverterFactory(factory: Converter.Factory) : TypeMatchingConverterFactory(factory) {
    override fun matches(type: Type): Boolean {
        return (type as Class<*>).getAnnotation(Xml::class.java) != null
    }
}
