/*
 * Turns stream metadata into track-title updates: a new title is stored on the plugin, logged and
 * sent to JavaScript as trackUpdate, and also pushed to RadioPlaybackService when no crossfade
 * player is pending.
 */
package audio;

import android.util.Log;

import com.getcapacitor.JSObject;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;
import io.github.double77x.radioscout.audio.RadioPlaybackService;

import media.PlayerListener;
import media.StreamMetadata;

public final class TrackTitleListener implements PlayerListener {

  public final NativeAudioPlugin plugin;
  public TrackTitleListener(NativeAudioPlugin nativeAudioPlugin) {
    this.plugin = nativeAudioPlugin;
  }

  @Override
  public final void onMetadata(StreamMetadata metadata) {
    String title = NativeAudioPlugin.extractTitle(metadata);
    if (title == null || title.equals(NativeAudioPlugin.getLastTitle(plugin))) {
      return;
    }
    // The title is recorded even while a crossfade is pending, so a repeat of it is later ignored
    // here rather than published.
    NativeAudioPlugin.setLastTitle(plugin, title);
    // Publish directly only while no crossfade player is pending.
    if (NativeAudioPlugin.getIncomingPlayer(plugin) == null) {
      RadioPlaybackService.publishTrackTitle(title, NativeAudioPlugin.getStationName(plugin));
    }
    Log.i("RadioPlayback", "track: " +  title);
    JSObject data = new JSObject();
    data.put("title", title);
    plugin.notifyListeners("trackUpdate", data, true);
  }
}
