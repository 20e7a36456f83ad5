/*
 * Declares a two-way mapping between values of T and strings; read may fail with any of several
 * checked reflection, URL, parsing or format exceptions.
 */
package convert;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.simpleframework.xml.transform.InvalidFormatException;

/**
 * Handle converting between types and Strings
 */
public interface Converter2<T> {
  T read(String string) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, MalformedURLException, ParseException, InvalidFormatException;
  String write(T t);
}
