// Stand-in for the emoji library's metadata tree walk state.
package androidx.emoji2.text;

public final class u_2 {
  public final x_2 root;
  public int a = 1;
  public x_2 c;
  public x_2 d;
  public int e;
  public int f;

  public u_2(x_2 root) {
    this.root = root;
    c = root;
  }

  public void a() {
    a = 1;
    c = root;
    f = 0;
  }

  public boolean b() {
    return c.b.defaultEmoji || e == 0xFE0F;
  }
}
