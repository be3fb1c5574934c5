// Stand-in for the support library's drawable manager.
package support;

public final class DrawableManager {
  private static final DrawableManager INSTANCE = new DrawableManager();
  public final DrawableResources resources = new DrawableResources();

  public static DrawableManager get() {
    return INSTANCE;
  }
}
