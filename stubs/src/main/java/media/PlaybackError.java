// Stand-in for the media engine's playback exception.
package media;

public final class PlaybackError extends Exception {
  public PlaybackError(String message, Throwable cause) {
    super(message, cause);
  }
}
