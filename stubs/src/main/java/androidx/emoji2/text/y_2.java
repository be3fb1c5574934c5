// Stand-in for the emoji library's metadata repository.
package androidx.emoji2.text;

public final class y_2 {
  public final x_2 j;

  public y_2(x_2 root) {
    j = root;
  }
}
