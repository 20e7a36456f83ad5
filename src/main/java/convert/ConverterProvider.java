/*
 * Declares a lookup that returns the raw Converter2 to use for a class.
 */
package convert;

public interface ConverterProvider {
  Converter2 converterFor(Class type);
}
