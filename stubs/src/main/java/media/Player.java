// Stand-in for the media engine's player interface (state 1 idle, 2 buffering, 3 ready, 4 ended).
package media;

public interface Player {
  int getPlaybackState();

  boolean isPlaying();
}
