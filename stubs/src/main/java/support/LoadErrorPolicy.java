// Stand-in for the media engine's load error policy.
package support;

public final class LoadErrorPolicy {
  public final int minimumLoadableRetryCount;

  public LoadErrorPolicy(int minimumLoadableRetryCount) {
    this.minimumLoadableRetryCount = minimumLoadableRetryCount;
  }
}
