/*
 * Exposes a member's declared class and annotations to type strategies.
 */
package xml.serializer;

import java.lang.annotation.Annotation;

public interface TypeAccessor {

    public <T extends Annotation> T getAnnotation(Class<T> type);

    public Class getType();

}
