// Stand-in for the media engine's in-stream metadata entry (the raw text, e.g. StreamTitle='A - B';).
package media;

public final class StreamMetadata {
  public final String text;

  public StreamMetadata(String text) {
    this.text = text;
  }
}
