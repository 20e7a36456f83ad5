/*
 * Wraps one hg0.q_2 node and decides line by line, in b, whether it continues. When the state's
 * a() holds, the node must have a non-null c(). Otherwise b() must be at least indent, and the
 * position moves exactly indent past d().
 */
package app.markdown.parser;

import hg0.u_2;

public class BlockQuoteParser extends jg0.a_2 {

  private final hg0.q_2 blockQuote = new hg0.q_2();
  private int indent;
  private boolean inQuote;

  public BlockQuoteParser(int indent) {

    this.indent = indent;
  }

  @Override public boolean a() {
    return true;
  }

  @Override public jg0.c_2 b(jg0.h_2 parserState) {
    if (parserState.a()) {
      if (blockQuote.c() == null) {
        return jg0.c_2.d();
      }

      hg0.a_2 lastBlock = parserState.e().e();
      // Remembered for c, which then calls o(false) on the node's last child when that child is a
      // p_2.
      inQuote = lastBlock instanceof u_2 || lastBlock instanceof hg0.q_2;
      return jg0.c_2.b(parserState.c());
    } else {
      if (parserState.b() >= indent) {
        return jg0.c_2.a(parserState.d() + indent);
      } else {
        return jg0.c_2.d();
      }
    }
  }

  @Override public boolean c(hg0.a_2 block) {
    if (inQuote) {
      hg0.a_2 lastNode = blockQuote.n();
      if (lastNode instanceof hg0.p_2) {
        ((hg0.p_2)lastNode).o(false);
      }
    }

    return true;
  }

  @Override public hg0.a_2 e() {
    return blockQuote;
  }
}
