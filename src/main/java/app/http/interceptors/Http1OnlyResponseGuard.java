/*
 * Subclass of j_2 whose a step delegates to the parent only when the context's protocol major
 * version is below 2, so HTTP/2 and later skip it. A ProtocolException from the parent reaches the
 * caller unchanged.
 */
package app.http.interceptors;

import org.apache.hc.core5.http.ProtocolException;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.HttpRequest;

import zc0.d_2;
import zc0.j_2;

public class Http1OnlyResponseGuard extends j_2 {

    public static final Http1OnlyResponseGuard INSTANCE = new Http1OnlyResponseGuard();

    @Override
    public void a(
            final HttpRequest request,
            final EntityDetails entity,
            final d_2 context) throws ProtocolException {
        od0.a_2.n(context, "HTTP context");
        if (context.getProtocolVersion().getMajor() < 2) {
            super.a(request, entity, context);
        }
    }
}
