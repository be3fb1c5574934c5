// Stand-in for the emoji library's match callback.
package androidx.emoji2.text;

public interface s_2 {
  boolean l(CharSequence text, int start, int end, b0_2 metadata);

  Object i();
}
