// Stand-in for the media engine's controllable player.
package control;

import java.util.List;
import media.MediaEntry;
import media.Player;
import media.PlayerListener;

public interface PlayerHandle extends Player {
  void setVolume(float volume);

  float getVolume();

  void setItems(List<MediaEntry> items, int startIndex);

  void prepare();

  void play();

  void pause();

  void stop();

  void release();

  void addListener(PlayerListener listener);

  void removeListener(PlayerListener listener);
}
