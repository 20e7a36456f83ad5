/*
 * Overrides the inherited a step so that it runs only when the context's protocol major version is
 * below 2; for HTTP/2 and later the request passes through with nothing done.
 */
package app.http.interceptors;

import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.EntityDetails;

import zc0.d_2;
import zc0.h_2;

public class Http1OnlyRequestGuard extends h_2 {

    public static final Http1OnlyRequestGuard INSTANCE = new Http1OnlyRequestGuard();

    @Override
    public void a(final HttpRequest request, final EntityDetails entity,
                        final d_2 context) {
        od0.a_2.n(context, "HTTP context");
        if (context.getProtocolVersion().getMajor() < 2) {
            super.a(request, entity, context);
        }
    }
}
