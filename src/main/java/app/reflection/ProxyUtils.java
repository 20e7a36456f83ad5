package app.reflection;

import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Helper class to create and use dynamic proxies
 */
public class ProxyUtils {

    /**
     * Creates a proxy object from the class and the invocation handler.
     * The invocation handler will be used for all methods on the interface proxy object
     */
    public static <T> T newProxy(@NonNull Class<T> interfaceClass, InvocationHandler handler) {
        // A null handler gives a null proxy rather than an exception, so callers must check the
        // result.
        if (handler == null) {
            return null;
        }

        // The interface must be visible from the class loader of ProxyUtils. The cast only
        // confirms that the proxy implements interfaceClass.
        return interfaceClass.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(),
                new Class[]{interfaceClass},
                handler));
    }

    /**
     * Checks to see if a string collection contains a debug version or release version of
     * a string.
     * For example, if the  <code>stringCollection</code> contains the following items:
     * [test_string1, test_string2:dev, test_string3]
     * - if the id is test_string1 or test_string3, this will return true.
     * - if the id is test_string2, this will return true for dev builds
     */
    public static boolean containsWithDevSuffix(Collection<String> stringCollection, String id) {
        // An exact id always matches. The ":dev" form counts only on debug builds, so
        // "test_string2" matches the entry "test_string2:dev" on an eng build but not on a user
        // build.
        return stringCollection.contains(id) ||
                (isDebugBuild() && stringCollection.contains(id + ":dev"));
    }

    private static boolean isDebugBuild() {
        String buildType = Build.TYPE;
        // Only the "eng" and "userdebug" build types count as debug. Every other Build.TYPE value,
        // such as "user", is treated as release.
        return "eng".equals(buildType) || "userdebug".equals(buildType);
    }

    /**
     * Generate a proxied invocation handler for the target
     */
    public static InvocationHandler wrapHandler(Object targetObj) {
        // A null target gives a null handler, and newProxy turns that into a null proxy.
        if (targetObj == null) {
            return null;
        }

        return new DelegatingHandler(targetObj);
    }

    /**
     * This helper method will take the declaring class for the method (that is used to create the proxy)
     * and retrieve that class from the supplied classloader
     * Then it will get the method from that concrete class - this will not be a proxied object
     */
    public static Method resolveMethod(Method method, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        // The method's class is looked up again by name in the given loader, and its static
        // initializers may run. getDeclaredMethod finds only methods declared directly on that
        // class, not inherited ones.
        Class<?> declaredClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        Class[] parameterTypes = method.getParameterTypes();
        return declaredClass.getDeclaredMethod(method.getName(), parameterTypes);
    }

    /**
     * This class is used by the proxy to delegate method calls to a target object
     */
    private static class DelegatingHandler implements InvocationHandler {
        private final Object mTarget;

        public DelegatingHandler(@NonNull Object target) {
            this.mTarget = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The target's own loader is used, so a same-named interface loaded by another loader
            // still resolves to the version the target implements.
            ClassLoader classLoader = mTarget.getClass().getClassLoader();

            try {
                // The method is resolved again on every call, with nothing cached. If the target
                // is not an instance of the resolved class, invoke throws
                // IllegalArgumentException, which is not wrapped below.
                return resolveMethod(method, classLoader).invoke(mTarget, args);
            } catch (InvocationTargetException e) {
                // This ensures calls see the real cause of the exception
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup failures are rethrown unchecked because the proxied interface methods do
                // not declare them.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }


}
