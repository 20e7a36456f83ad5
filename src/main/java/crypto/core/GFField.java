/*
 * Base for binary field arithmetic on elements packed into shorts.
 */
package crypto.core;

abstract class GFField {

     protected abstract short inverse(short x);

     protected abstract short multiply(short x, short y);
}
