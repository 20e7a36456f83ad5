/*
 * Memberless generic interface whose type parameter must extend jd0.b_2.
 */
package kd0;

public interface e_2<T extends jd0.b_2> {}
