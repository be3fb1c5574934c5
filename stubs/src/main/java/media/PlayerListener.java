// Stand-in for the media engine's player listener.
package media;

public interface PlayerListener {
  default void onPlaybackStateChanged(int state) {}

  default void onPlayerError(PlaybackError error) {}

  default void onItemTransition(int reason, MediaEntry item) {}

  default void onEvents(Player player, PlayerEvents events) {}

  default void onMetadata(StreamMetadata metadata) {}
}
