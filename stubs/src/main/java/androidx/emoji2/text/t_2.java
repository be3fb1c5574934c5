// Stand-in for the emoji library's exclusion callback, merged with a string joiner.
package androidx.emoji2.text;

import java.util.Iterator;

public final class t_2 implements s_2 {
  public final String text;

  public t_2(String separator) {
    text = separator;
  }

  public t_2(String text, int kind) {
    this.text = text;
  }

  public StringBuilder a(StringBuilder builder, Iterator<?> items) {
    while (items.hasNext()) {
      // A null item is appended as "null" here, while Guava's Joiner throws unless useForNull was
      // set.
      builder.append(items.next());
      if (items.hasNext()) {
        builder.append(text);
      }
    }
    return builder;
  }

  @Override
  public boolean l(CharSequence s, int start, int end, b0_2 metadata) {
    if (!text.contentEquals(s.subSequence(start, end))) {
      return true;
    }
    metadata.c |= 4;
    return false;
  }

  @Override
  public Object i() {
    return this;
  }
}
