/*
 * Singleton object with an empty body: no fields, methods or state.
 */
package app.ui.colors

object TypographyTokens
{
}
