/*
 * A tikxml converter that unescapes XML entities when reading string values and escapes them under
 * XML 1.1 rules when writing.
 */
package com.ebay.app.common.utils

import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.converter.htmlescape.StringEscapeUtils

class XmlStringConverter : TypeConverter<String> {
    override fun read(value: String?): String = StringEscapeUtils.unescapeXml(value)
    override fun write(value: String?): String = StringEscapeUtils.escapeXml11(value)
}
