// Stand-in for the media engine's media item.
package media;

public final class MediaItem {
  public final LocalConfiguration localConfiguration;

  public MediaItem(LocalConfiguration localConfiguration) {
    this.localConfiguration = localConfiguration;
  }
}
