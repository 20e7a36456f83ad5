/*
 * Declares a lookup that resolves a class to a ButtonColors value.
 */
package service.locator;

public interface ServiceLocator {
    public ButtonColors resolve(final Class<?> cls);
}
