/*
 * A closed set of four ribbon sentiments, so when expressions over them can be exhaustive.
 */
package molecule.actionribbon

sealed class Sentiment
{
	data object Positive : Sentiment()

	data object Negative : Sentiment()

	data object Warning : Sentiment()
	data object Brand : Sentiment()
}
