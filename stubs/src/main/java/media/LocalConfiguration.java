// Stand-in for the media engine's media item local configuration.
package media;

public final class LocalConfiguration {
  public final DrmConfiguration drmConfiguration;

  public LocalConfiguration(DrmConfiguration drmConfiguration) {
    this.drmConfiguration = drmConfiguration;
  }
}
