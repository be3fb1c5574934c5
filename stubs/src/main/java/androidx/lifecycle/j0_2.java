// Stand-in for the lifecycle library's view model.
package androidx.lifecycle;

public class j0_2 {
  public boolean cleared;

  public void b() {
    cleared = true;
  }
}
