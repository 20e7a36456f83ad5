/*
 * Joins a_2, b_2 and jd0.b_2 into one type without adding any members.
 */
package kd0;

public interface g_2<T, C extends jd0.b_2>
        extends a_2<T, C>, b_2<T>, jd0.b_2 { }
