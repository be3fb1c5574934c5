// Stand-in for the media engine's argument and state checks.
package check;

public final class Checks {
  public static void checkArgument(boolean ok) {
    if (!ok) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkState(boolean ok) {
    if (!ok) {
      throw new IllegalStateException();
    }
  }
}
