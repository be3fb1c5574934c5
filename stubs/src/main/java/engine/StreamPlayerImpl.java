// Stand-in for the media engine's player: no decoding; prepare reaches ready on the main looper for http(s) and file uris.
package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import media.MediaEntry;
import media.PlaybackError;
import media.PlayerEvents;
import media.PlayerListener;
import media.StreamMetadata;
import sink.OutputSink;

public final class StreamPlayerImpl implements StreamPlayer {
  public final OutputSink sink;
  public final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  public List<MediaEntry> items = new ArrayList<>();
  public int index;
  public float volume = 1f;
  public int state = 1;
  public boolean playWhenReady;
  public boolean released;
  private MediaEntry reported;

  public StreamPlayerImpl(Context context, RendererFactory factory) {
    sink = factory.createOutputSink(context);
  }

  @Override
  public int getPlaybackState() {
    return state;
  }

  @Override
  public boolean isPlaying() {
    return playWhenReady && state == 3;
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
  }

  @Override
  public float getVolume() {
    return volume;
  }

  @Override
  public void setItems(List<MediaEntry> items, int startIndex) {
    handler.removeCallbacksAndMessages(null);
    this.items = new ArrayList<>(items);
    index = startIndex;
  }

  @Override
  public void prepare() {
    // With no items this stub keeps its current state, unlike ExoPlayer, which goes to the ended
    // state when prepared with an empty playlist.
    if (items.isEmpty()) return;
    handler.removeCallbacksAndMessages(null);
    setState(2);
    MediaEntry item = items.get(index);
    handler.post(() -> {
      String uri = item.uri == null ? "" : item.uri;
      if (!uri.startsWith("http://") && !uri.startsWith("https://") && !uri.startsWith("file:")) {
        PlaybackError error = new PlaybackError("Source error", new IOException("Cannot open " + uri));
        for (PlayerListener listener : listeners) listener.onPlayerError(error);
        setState(1);
        return;
      }
      // The item transition is reported only once the item is ready; ExoPlayer reports it as soon
      // as setting the playlist changes the current item.
      if (item != reported) {
        reported = item;
        for (PlayerListener listener : listeners) listener.onItemTransition(1, item);
      }
      setState(3);
    });
  }

  @Override
  public void play() {
    playWhenReady = true;
    events();
  }

  @Override
  public void pause() {
    playWhenReady = false;
    events();
  }

  @Override
  public void stop() {
    handler.removeCallbacksAndMessages(null);
    setState(1);
  }

  @Override
  public void release() {
    released = true;
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
    state = 1;
  }

  @Override
  public void addListener(PlayerListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(PlayerListener listener) {
    listeners.remove(listener);
  }

  /** What the stream's metadata reader does with each in-stream metadata block. */
  public void deliverMetadata(String text) {
    for (PlayerListener listener : listeners) listener.onMetadata(new StreamMetadata(text));
  }

  private void setState(int newState) {
    if (state == newState) return;
    state = newState;
    for (PlayerListener listener : listeners) listener.onPlaybackStateChanged(newState);
    events();
  }

  private void events() {
    for (PlayerListener listener : listeners) listener.onEvents(this, new PlayerEvents());
  }
}
