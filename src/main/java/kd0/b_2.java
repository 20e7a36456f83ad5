/*
 * Extends d_2 with two int max setters, a socket configuration setter and h.
 */
package kd0;

import od0.i_2;

public interface b_2<T> extends d_2<T> {

    void f(int max);

    void g(int max);

    void a(i_2 socketConfig);

    void h();

}
