/*
 * Contract where k asynchronously yields an h_2 for a route, state, options and callback, and c
 * returns it with a reusable flag.
 */
package kd0;

import java.util.concurrent.Future;

public interface a_2<T, C extends jd0.b_2> {

    Future<h_2<T, C>> k(
            T route,
            Object state,
            od0.j_2 options,
            oc0.h_2<h_2<T, C>> callback);

    void c(h_2<T, C> entry, boolean reusable);

}
