/*
 * Reacts to the session player for NativeAudioPlugin: every event batch and every error
 * republishes player state, with errors carrying their message, and a switch to a new media item
 * is reported to JavaScript listeners as a station change.
 */
package audio;

import android.util.Log;

import com.getcapacitor.JSObject;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

import media.MediaEntry;
import media.PlaybackError;
import media.Player;
import media.PlayerEvents;
import media.PlayerListener;

public final class SessionPlayerListener implements PlayerListener {
  public final NativeAudioPlugin plugin;
  public SessionPlayerListener(NativeAudioPlugin nativeAudioPlugin) {
    this.plugin = nativeAudioPlugin;
  }


  @Override
  public final void onPlayerError(PlaybackError error) {
    Log.i("RadioPlayback", "session player error: " + NativeAudioPlugin.describeError(error));
    NativeAudioPlugin.publishPlayerState(plugin, NativeAudioPlugin.getSessionPlayer(plugin), error.getMessage());
  }

  @Override
  public final void onItemTransition(int reason, MediaEntry item) {
    String stationId;
    // Null items, items without a media id, and a transition to the station already current are
    // ignored, so repeated transitions send no duplicate stationChange event.
    if (item == null || (stationId = item.mediaId) == null || stationId.equals(NativeAudioPlugin.getCurrentStationId(plugin))) {
      return;
    }
    NativeAudioPlugin.setCurrentStationId(plugin, stationId);
    NativeAudioPlugin.applyStationItem(plugin, item);
    JSObject data = new JSObject();
    data.put("stationuuid", stationId);
    plugin.notifyListeners("stationChange", data, true);
  }

  @Override
  public final void onEvents(Player player, PlayerEvents events) {
    NativeAudioPlugin.publishPlayerState(plugin, player, null);
  }
}
