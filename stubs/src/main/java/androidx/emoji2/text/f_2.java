// Stand-in for the emoji library's paint-based glyph checker.
package androidx.emoji2.text;

import android.graphics.Paint;

public class f_2 implements i_2 {
  public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();
  public final Paint a = new Paint();
}
