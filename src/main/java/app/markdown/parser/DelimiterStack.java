/*
 * Bundles the kg0.a_2 processors registered for one delimiter char and acts as a kg0.a_2 itself.
 * Each b call goes to a processor chosen by the opening run's length, and c reports the smallest
 * registered c().
 */
package app.markdown.parser;

import java.util.LinkedList;
import java.util.ListIterator;

class DelimiterStack implements kg0.a_2 {

  private final char delimiterChar;
  private int minLength = 0;
  private LinkedList<kg0.a_2> processors = new LinkedList<>();

  DelimiterStack(char delimiterChar) {
    this.delimiterChar = delimiterChar;
  }

  private kg0.a_2 findProcessor(int delimiterRunLength) {
    // Processors are sorted by descending minimum length; take the first one that fits the run.
    for (kg0.a_2 delimiter : processors) {
      if (delimiter.c() <= delimiterRunLength) {
        return delimiter;
      }
    }

    // No processor fits the run, so the head, which has the largest c(), is used; an empty list
    // makes getFirst throw NoSuchElementException.
    return processors.getFirst();
  }

  @Override public char a() {
    return delimiterChar;
	}

  @Override public int b(kg0.b_2 openingRun, kg0.b_2 closingRun) {
    return findProcessor(openingRun.length()).b(openingRun, closingRun);
  }

  @Override public int c() {
    return minLength;
  }

  @Override public char d() {
    return delimiterChar;
  }

  void addDelimiterProcessor(kg0.a_2 delimiterProcessor) {

    final int newMinLength = delimiterProcessor.c();

    ListIterator<kg0.a_2> iterator = this.processors.listIterator();
    while (iterator.hasNext()) {
      int length = iterator.next().c();
      if (newMinLength > length) {
        // Steps back so the new processor goes before the first smaller one, e.g. adding 2 to
        // [3,1] gives [3,2,1].
        iterator.previous();
        iterator.add(delimiterProcessor);
        return;
      } else if (newMinLength == length) {
        throw new IllegalArgumentException(
            "Cannot add two delimiter processors for char '" + this.delimiterChar + "' and minimum length " + newMinLength);
      }
    }

    this.processors.add(delimiterProcessor);
    // Reached only when the new processor is the smallest so far and is appended at the tail.
    this.minLength = newMinLength;
  }
}
