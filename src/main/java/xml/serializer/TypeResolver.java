package xml.serializer;

/**
 * Turns the class name an element carries in its type attribute into the class, loaded by the
 * thread's context class loader, or by this class's own loader when the thread has none.
 */
class TypeResolver {

    Class resolve(String type) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = TypeResolver.class.getClassLoader();
        }
        return loader.loadClass(type);
    }
}
