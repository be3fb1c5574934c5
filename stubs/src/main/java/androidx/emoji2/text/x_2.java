// Stand-in for the emoji library's metadata tree node.
package androidx.emoji2.text;

import android.util.SparseArray;

public final class x_2 {
  public SparseArray<x_2> a;
  public b0_2 b;
}
