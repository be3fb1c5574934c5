// Stand-in for the media engine's media item: a station's id, stream uri and name.
package media;

public final class MediaEntry {
  public final String mediaId;
  public final String uri;
  public final String name;

  public MediaEntry(String mediaId, String uri, String name) {
    this.mediaId = mediaId;
    this.uri = uri;
    this.name = name;
  }
}
