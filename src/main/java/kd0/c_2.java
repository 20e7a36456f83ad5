/*
 * Generic interface with one type parameter that declares no members at all.
 */
package kd0;

public interface c_2<T> {

}
