/*
 * For protocol major versions below 2 this defers entirely to the parent i_2 step. For version 2
 * and above it runs its own checks on requests that carry an entity: TRACE is rejected with a
 * ProtocolException, and any other method goes through three o_2 calls.
 */
package app.http.interceptors;

import org.apache.hc.core5.http.Method;
import org.apache.hc.core5.http.ProtocolException;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.message.o_2;
import org.apache.hc.core5.http.HttpRequest;

import zc0.d_2;
import zc0.i_2;

public class RequestBodyValidator extends i_2 {

    public static final RequestBodyValidator INSTANCE = new RequestBodyValidator();

    @Override
    public void a(final HttpRequest request, final EntityDetails entity,
                        final d_2 context) throws ProtocolException {
        od0.a_2.n(context, "HTTP context");
        if (context.getProtocolVersion().getMajor() < 2) {
            super.a(request, entity, context);
        } else {
            // A null entity means no body, so a version-2 request without one passes with nothing
            // done.
            if (entity != null) {
                final String method = request.getMethod();
                if (Method.TRACE.isSame(method)) {
                    throw new ProtocolException("TRACE request may not enclose an entity");
                }
                o_2.b(request, entity);
                o_2.a(request, entity);
                o_2.c(request, entity);
            }
        }
    }
}
