// Stand-in for the fragment library's lifecycle-callbacks entry.
package androidx.fragment.app;

public final class m_2 {
  public final t_2 a;

  public m_2(t_2 manager) {
    a = manager;
  }
}
