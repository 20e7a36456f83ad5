/*
 * Matches lines made of one repeated marker, '-', '_' or '*', at least three times with only
 * spaces or tabs between. Such a line yields a parser for a single a0_2 node that never continues
 * past that line.
 */
package app.markdown.parser;

import hg0.a0_2;

public class ThematicBreakParser extends jg0.a_2 {

  private final a0_2 thematicBreak = new a0_2();

  @Override public jg0.c_2 b(jg0.h_2 state) {
    return jg0.c_2.d(); // a horizontal rule can never contain > 1 line, so fail to match
  }

  @Override public hg0.a_2 e() {
    return thematicBreak;
  }

  private static boolean isThematicBreak(CharSequence line, int index) {
    int dashes = 0;
    int underscores = 0;
    int asterisks = 0;
    int length = line.length();
    for (int i = index; i < length; i++) {
      char c = line.charAt(i);
      switch (c) {
        case '-':
          dashes++;
          break;
        case '_':
          underscores++;
          break;
        case '*':
          asterisks++;
          break;
        case '\t':
        case ' ':
          break;
        default:
          return false;
      }
    }
    // Markers may not mix: '- - -' passes, while '--' (only two) and '-*-' fail.
    return (dashes >= 3 && underscores == 0 && asterisks == 0) ||
        (underscores >= 3 && dashes == 0 && asterisks == 0) ||
        (asterisks >= 3 && dashes == 0 && underscores == 0);
  }

  public static class ThematicBreakParserFactory extends jg0.b_2 {

    @Override public jg0.f_2 a(jg0.h_2 state, jg0.g_2 matchedBlockParser) {
      // A state.b() of 4 or more rules the line out before any characters are scanned.
      if (state.b() >= 4) {
        return jg0.f_2.c();
      }

      int nextNonSpace = state.c();
      CharSequence line = state.getLine().a();
      if (isThematicBreak(line, nextNonSpace)) {
        // Scanning starts at state.c(), and the full line length is passed to b.
        return jg0.f_2.d(new ThematicBreakParser()).b(line.length());
      }

      return jg0.f_2.c();
    }
  }
}
