/*
 * Bridges web calls to media players that are only touched on the main looper. play, stop,
 * setVolume and getState hop to the main thread and hand the session player to a callback, while
 * resume, pause and reload post a task and answer at once. Picking another station during playback
 * builds a muted incoming player. startCrossfade schedules a CrossfadeStep, finishCrossfade
 * promotes the incoming player, and abortCrossfade undoes a fade at any point. Static helpers with
 * an explicit plugin argument let the listener and task classes share this state.
 */
package io.github.double77x.radioscout.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import audio.ActionCallback;
import audio.AudioCallback;
import audio.CrossfadeListener;
import audio.CrossfadeStep;
import audio.DeferredTask;
import audio.LevelingPlayerFactory;
import audio.PlaybackTask;
import audio.PlayerCallback;
import audio.SessionPlayerListener;
import audio.TrackTitleListener;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.f0_2;

import control.PlayerHandle;

import engine.StreamPlayer;
import engine.StreamPlayerImpl;

import java.util.ArrayList;
import java.util.List;

import media.MediaEntry;
import media.PlaybackError;
import media.Player;
import media.StreamMetadata;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays radio stations for the web page, crossfades from one station to the next and reports
 * station changes, player state and track titles as events.
 */
public class NativeAudioPlugin extends Plugin {

  /**
   * Main-looper handler: player work is posted here, and crossfade steps are posted to it and
   * removed from it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * One processor goes into every player newPlayer builds, so the leveling gain carries over from
   * one station's player to the next.
   */
  private final LevelingAudioProcessor levelingProcessor = new LevelingAudioProcessor();
  /**
   * Null until the first play; replaced by the incoming player when a fade finishes.
   */
  private StreamPlayer sessionPlayer;
  /**
   * Non-null only from the start of a station switch until the fade is finished or aborted.
   */
  private StreamPlayerImpl incomingPlayer;
  private CrossfadeStep crossfadeStep;
  /**
   * setVolume writes it on the calling thread before the hop to the main looper, and it is read
   * there, hence volatile.
   */
  private volatile float targetVolume = 1f;
  /**
   * Compared with the requested station to choose between a crossfade and a direct reload.
   */
  private String currentStationId;
  private String lastTitle;
  private String stationName;

  public void play(f0_2 call) {
    runOnPlayer(this, call, new PlayerCallback(this, call, 0));
  }

  public void stop(f0_2 call) {
    // Goes through runOnSessionPlayer, so a stop with no player is rejected instead of creating
    // one.
    runOnSessionPlayer(this, call, new PlayerCallback(this, call, 1));
  }

  public void setVolume(f0_2 call) {
    Float volume = call.getFloat("volume");
    if (volume == null) {
      call.reject("volume is required");
      return;
    }
    // Stored before the player lookup, so the level is kept for later players even when the call
    // is rejected.
    targetVolume = volume;
    runOnSessionPlayer(this, call, new ActionCallback(call, 0));
  }

  public void getState(f0_2 call) {
    runOnSessionPlayer(this, call, new ActionCallback(call, 1));
  }

  public void resume(f0_2 call) {
    // The call resolves right away, before the posted task has run.
    handler.post(new PlaybackTask(this, 0));
    call.resolve();
  }

  public void pause(f0_2 call) {
    handler.post(new PlaybackTask(this, 1));
    call.resolve();
  }

  public void reload(f0_2 call) {
    handler.post(new PlaybackTask(this, 2));
    call.resolve();
  }

  private StreamPlayerImpl newPlayer() {
    return new StreamPlayerImpl(getContext(), new LevelingPlayerFactory(getContext(), levelingProcessor));
  }

  public static void runOnPlayer(NativeAudioPlugin plugin, f0_2 call, AudioCallback callback) {
    // Calls arriving off the main thread are re-posted to the main looper and this pass returns,
    // so the callback only runs there.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      plugin.handler.post(new DeferredTask(plugin, call, callback));
      return;
    }
    // The first play builds the session player with its state and title listeners and starts the
    // foreground service; later calls reuse that player.
    if (plugin.sessionPlayer == null) {
      StreamPlayerImpl player = plugin.newPlayer();
      player.addListener(new SessionPlayerListener(plugin));
      player.addListener(new TrackTitleListener(plugin));
      plugin.sessionPlayer = player;
      Context context = plugin.getContext();
      context.startForegroundService(new Intent(context, RadioPlaybackService.class));
    }
    callback.accept(plugin.sessionPlayer);
  }

  public static void runOnSessionPlayer(NativeAudioPlugin plugin, f0_2 call, AudioCallback callback) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      plugin.handler.post(new DeferredTask(plugin, callback, call));
      return;
    }
    // Unlike runOnPlayer, no player is created here.
    if (plugin.sessionPlayer == null) {
      call.reject("No station is playing");
      return;
    }
    callback.accept(plugin.sessionPlayer);
  }

  public static void applyCallToPlayer(NativeAudioPlugin plugin, f0_2 call, PlayerHandle player) {
    List<MediaEntry> tracks = new ArrayList<>();
    JSONArray stations = call.getArray("stations");
    // A missing stations array gives an empty list, so every index, even the default 0, is
    // rejected below.
    for (int i = 0; stations != null && i < stations.length(); i++) {
      JSONObject station = stations.optJSONObject(i);
      tracks.add(new MediaEntry(station.optString("stationuuid"), station.optString("url"), station.optString("name")));
    }
    Integer requested = call.getInt("index");
    int index = requested == null ? 0 : requested;
    if (index < 0 || index >= tracks.size()) {
      call.reject("No station at index " + index);
      return;
    }
    String stationId = tracks.get(index).mediaId;
    // Only a station change during playback is faded. Example: while id s1 plays, a request for s1
    // reloads directly and a request for s2 fades; a stopped player always loads directly.
    if (player.isPlaying() && !stationId.equals(plugin.currentStationId)) {
      // A fade already in progress is torn down first, so at most one incoming player exists.
      if (plugin.incomingPlayer != null) abortCrossfade(plugin);
      StreamPlayerImpl incoming = plugin.newPlayer();
      // Starts silent, so the new station is not heard over the old one as soon as it plays.
      incoming.setVolume(0f);
      plugin.incomingPlayer = incoming;
      // Titles heard from here on belong to the fade and are published when it finishes.
      plugin.lastTitle = null;
      incoming.addListener(new CrossfadeListener(index, incoming, player, plugin, stationId, tracks));
      incoming.addListener(new TrackTitleListener(plugin));
      incoming.setItems(tracks, index);
      incoming.prepare();
      incoming.play();
    } else {
      player.setItems(tracks, index);
      // Reapplying targetVolume means a direct load starts at the level last set through
      // setVolume.
      player.setVolume(plugin.targetVolume);
      player.prepare();
      player.play();
    }
    call.resolve();
  }

  public static void completeCallWithPlayer(NativeAudioPlugin plugin, f0_2 call, PlayerHandle player) {
    // The fade is aborted first, so any incoming player is released before the session player
    // stops.
    abortCrossfade(plugin);
    player.stop();
    Context context = plugin.getContext();
    context.stopService(new Intent(context, RadioPlaybackService.class));
    call.resolve();
  }

  public static void applyToPlayer(f0_2 call, PlayerHandle player) {
    player.setVolume(call.getFloat("volume"));
    call.resolve();
  }

  public static void resolveWithPlayer(f0_2 call, PlayerHandle player) {
    JSObject result = new JSObject();
    result.put("state", player.getPlaybackState());
    result.put("playing", player.isPlaying());
    result.put("volume", player.getVolume());
    call.resolve(result);
  }

  public static void startPlayback(NativeAudioPlugin plugin) {
    if (plugin.sessionPlayer != null) plugin.sessionPlayer.play();
  }

  public static void stopPlayback(NativeAudioPlugin plugin) {
    if (plugin.sessionPlayer != null) plugin.sessionPlayer.pause();
  }

  public static void refreshPlayback(NativeAudioPlugin plugin) {
    if (plugin.sessionPlayer != null) plugin.sessionPlayer.prepare();
  }

  public static void startCrossfade(int index, StreamPlayerImpl incoming, PlayerHandle outgoing,
                                    NativeAudioPlugin plugin, String stationId, List tracks) {
    // The step gets the start time on the uptime clock and the outgoing player's volume at that
    // moment.
    plugin.crossfadeStep = new CrossfadeStep(plugin, incoming, SystemClock.uptimeMillis(), outgoing,
        outgoing.getVolume(), tracks, index, stationId);
    // Stored before posting, so abortCrossfade can cancel it.
    plugin.handler.post(plugin.crossfadeStep);
  }

  public static void finishCrossfade(NativeAudioPlugin plugin, PlayerHandle outgoing, StreamPlayer incoming,
                                     List tracks, int index, String stationId) {
    // Cleared first, so a later abortCrossfade cannot release the player that becomes the session
    // player here.
    plugin.incomingPlayer = null;
    outgoing.release();
    plugin.sessionPlayer = incoming;
    // Read before the listener's transition runs and written back after it, so a title heard
    // during the fade is shown under the new station's name.
    String fadeTitle = plugin.lastTitle;
    // The session listener is attached only now; during the fade only CrossfadeListener and
    // TrackTitleListener received the incoming player's events.
    SessionPlayerListener listener = new SessionPlayerListener(plugin);
    incoming.addListener(listener);
    listener.onItemTransition(index, (MediaEntry) tracks.get(index));
    publishPlayerState(plugin, incoming, null);
    if (fadeTitle != null) {
      plugin.lastTitle = fadeTitle;
      RadioPlaybackService.publishTrackTitle(fadeTitle, plugin.stationName);
    }
  }

  public static void cutOver(NativeAudioPlugin plugin, PlayerHandle outgoing, List tracks, int index, String stationId) {
    // Switches without a fade: the incoming player is dropped and the outgoing player loads the
    // new station itself at targetVolume.
    abortCrossfade(plugin);
    outgoing.setItems(tracks, index);
    outgoing.setVolume(plugin.targetVolume);
    outgoing.prepare();
    outgoing.play();
  }

  public static void abortCrossfade(NativeAudioPlugin plugin) {
    // Every step checks for null, so with no fade running this only resets the session volume;
    // with one running it cancels the pending step, releases the muted player and restores
    // targetVolume.
    if (plugin.crossfadeStep != null) plugin.handler.removeCallbacks(plugin.crossfadeStep);
    plugin.crossfadeStep = null;
    if (plugin.incomingPlayer != null) plugin.incomingPlayer.release();
    plugin.incomingPlayer = null;
    if (plugin.sessionPlayer != null) plugin.sessionPlayer.setVolume(plugin.targetVolume);
  }

  public static void publishPlayerState(NativeAudioPlugin plugin, Player player, String error) {
    JSObject data = new JSObject();
    data.put("state", player.getPlaybackState());
    data.put("playing", player.isPlaying());
    if (error != null) data.put("error", error);
    // The true flag asks Capacitor to keep the event until a listener receives it.
    plugin.notifyListeners("playerState", data, true);
  }

  public static void applyStationItem(NativeAudioPlugin plugin, MediaEntry item) {
    plugin.stationName = item.name;
    plugin.lastTitle = null;
    RadioPlaybackService.publishTrackTitle(null, item.name);
  }

  public static String extractTitle(StreamMetadata metadata) {
    String text = metadata == null ? null : metadata.text;
    // 13 is the length of the StreamTitle=' prefix. Example: StreamTitle='Band -
    // Song';StreamUrl=''; gives Band - Song.
    int start = text == null ? -1 : text.indexOf("StreamTitle='");
    if (start < 0) return null;
    int end = text.indexOf("';", start + 13);
    // Without a closing '; the title is empty, and an empty or blank title yields null, as missing
    // metadata does.
    String title = (end < 0 ? "" : text.substring(start + 13, end)).trim();
    return title.isEmpty() ? null : title;
  }

  public static String describeError(PlaybackError error) {
    Throwable cause = error.getCause();
    // Example: the message Source error with a cause saying timeout becomes Source error: timeout.
    return cause == null ? error.getMessage() : error.getMessage() + ": " + cause.getMessage();
  }

  public static StreamPlayerImpl getIncomingPlayer(NativeAudioPlugin plugin) {
    return plugin.incomingPlayer;
  }

  public static Handler getHandler(NativeAudioPlugin plugin) {
    return plugin.handler;
  }

  public static CrossfadeStep getCrossfadeStep(NativeAudioPlugin plugin) {
    return plugin.crossfadeStep;
  }

  public static void setCrossfadeStep(NativeAudioPlugin plugin, CrossfadeStep step) {
    plugin.crossfadeStep = step;
  }

  public static boolean isCrossfadeRunning(NativeAudioPlugin plugin) {
    return plugin.crossfadeStep != null;
  }

  public static float getTargetVolume(NativeAudioPlugin plugin) {
    return plugin.targetVolume;
  }

  public static StreamPlayer getSessionPlayer(NativeAudioPlugin plugin) {
    return plugin.sessionPlayer;
  }

  public static String getCurrentStationId(NativeAudioPlugin plugin) {
    return plugin.currentStationId;
  }

  public static void setCurrentStationId(NativeAudioPlugin plugin, String stationId) {
    plugin.currentStationId = stationId;
  }

  public static String getLastTitle(NativeAudioPlugin plugin) {
    return plugin.lastTitle;
  }

  public static void setLastTitle(NativeAudioPlugin plugin, String title) {
    plugin.lastTitle = title;
  }

  public static String getStationName(NativeAudioPlugin plugin) {
    return plugin.stationName;
  }
}
