// Stand-in for the fragment library's fragment manager.
package androidx.fragment.app;

public final class t_2 {
  public int t;
  public final FragmentStore c = new FragmentStore();
}
