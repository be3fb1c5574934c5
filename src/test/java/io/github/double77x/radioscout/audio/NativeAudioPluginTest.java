/*
 * Tests NativeAudioPlugin inside a Robolectric-started MainActivity by calling its methods by
 * name, as the page does. The checks cover the session player the plugin exposes, the events it
 * sent and the playback service's notification. The call and play helpers idle the main looper
 * after each call so that queued work has finished. Tests that must stop part-way, or need elapsed
 * time for the crossfade, drive the looper themselves. The cases cover station choice and
 * rejection, the volume crossfade and its fallback when the new stream fails, title
 * de-duplication, pause, resume, reload and stop, and the order and effect of the audio
 * processors.
 */
package io.github.double77x.radioscout.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioFormat;
import android.os.Looper;
import androidx.media3.common.audio.o_2;
import androidx.media3.common.audio.x_2;
import audio.SilenceSkippingProcessor;
import com.getcapacitor.JSObject;
import com.getcapacitor.f0_2;
import engine.StreamPlayerImpl;
import io.github.double77x.radioscout.MainActivity;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import sink.OutputSink;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioPluginTest {

  private MainActivity activity;
  private NativeAudioPlugin plugin;

  @Before
  public void startApp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    plugin = activity.getPlugin(NativeAudioPlugin.class);
  }

  /**
   * Idling runs everything already queued on the main looper but not delayed tasks, so a crossfade
   * started by the call is still running when this returns.
   */
  private f0_2 call(String method, JSObject data) throws Exception {
    f0_2 call = activity.callPlugin(plugin, method, data);
    shadowOf(Looper.getMainLooper()).idle();
    return call;
  }

  /**
   * Stations are numbered in URL order, so play(1, a, b) sends s0 at a and s1 at b with index 1;
   * with no URLs the list is empty.
   */
  private f0_2 play(int index, String... urls) throws Exception {
    JSONArray stations = new JSONArray();
    for (int i = 0; i < urls.length; i++) {
      stations.put(new JSObject().put("stationuuid", "s" + i).put("name", "Station " + i).put("url", urls[i]));
    }
    return call("play", new JSObject().put("stations", stations).put("index", index));
  }

  /**
   * Read afresh each time because the plugin replaces its session player after a crossfade, so a
   * reference taken earlier may point to the outgoing one.
   */
  private StreamPlayerImpl session() {
    return (StreamPlayerImpl) NativeAudioPlugin.getSessionPlayer(plugin);
  }

  @Test
  public void playStartsTheChosenStationAndRejectsBadRequests() throws Exception {
    // Set before any station plays: the test expects the player that play creates to start at 0.7.
    call("setVolume", new JSObject().put("volume", 0.7));
    assertTrue(play(1, "http://a.invalid/", "http://b.invalid/").resolved);
    assertEquals(1, session().index);
    assertTrue(session().isPlaying());
    assertEquals(0.7f, session().getVolume(), 1e-6);
    assertTrue(plugin.events.contains("stationChange {\"stationuuid\":\"s1\"}"));
    assertTrue(plugin.events.contains("playerState {\"state\":3,\"playing\":true}"));

    // Both an empty station list and an index equal to the list's length must be rejected with an
    // error.
    assertNotNull(play(0).error);
    assertNotNull(play(2, "http://a.invalid/", "http://b.invalid/").error);
  }

  @Test
  public void playingAnotherStationCrossfadesInFiftyMillisecondSteps() throws Exception {
    call("setVolume", new JSObject().put("volume", 0.8));
    play(0, "http://a.invalid/", "http://b.invalid/");
    StreamPlayerImpl outgoing = session();
    // A second play while one is running is expected to keep the first as session and start a
    // separate incoming player with a crossfade.
    play(1, "http://a.invalid/", "http://b.invalid/");
    StreamPlayerImpl incoming = NativeAudioPlugin.getIncomingPlayer(plugin);
    assertNotNull(incoming);
    assertTrue(NativeAudioPlugin.isCrossfadeRunning(plugin));

    // After 400 ms the test expects 0.4 of the ramp done: the incoming player at 0.4 × 0.8 = 0.32
    // and the outgoing one at 0.6 × 0.8 = 0.48, both scaled by the set volume.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(0.6f * 0.8f, outgoing.getVolume(), 1e-4);
    assertEquals(0.4f * 0.8f, incoming.getVolume(), 1e-4);

    // 400 + 600 = 1000 ms in total, by which the incoming player must be the session, the outgoing
    // one released and no incoming player left.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertSame(incoming, session());
    assertTrue(outgoing.released);
    assertNull(NativeAudioPlugin.getIncomingPlayer(plugin));
    // Takes the last stationChange event, which must name s1 even though s0's change was sent
    // earlier.
    assertEquals("stationChange {\"stationuuid\":\"s1\"}", plugin.events.stream()
        .filter(e -> e.startsWith("stationChange")).reduce((a, b) -> b).get());
    int before = plugin.events.size();
    // Pause on the player taken over after the crossfade must still send a playerState event with
    // state 3 and playing false.
    call("pause", new JSObject());
    assertEquals("playerState {\"state\":3,\"playing\":false}", plugin.events.get(before));
  }

  @Test
  public void failedIncomingStationCutsOver() throws Exception {
    // The second URL is not a stream, so starting it is expected to fail and the plugin to switch
    // on the existing player instead of crossfading.
    play(0, "http://a.invalid/", "not a stream");
    StreamPlayerImpl outgoing = session();
    // Set straight on the player to show that the cut-over resets its volume to 1 rather than
    // keeping 0.3.
    outgoing.setVolume(0.3f);
    play(1, "http://a.invalid/", "not a stream");
    assertSame(outgoing, session());
    assertEquals(1, outgoing.index);
    assertEquals(1f, outgoing.getVolume(), 1e-6);
    assertNull(NativeAudioPlugin.getIncomingPlayer(plugin));
    assertFalse(NativeAudioPlugin.isCrossfadeRunning(plugin));
  }

  @Test
  public void trackTitlesAreSentOnceAndShownOutsideACrossfade() throws Exception {
    play(0, "http://a.invalid/", "http://b.invalid/");
    // Created without an intent just so its notification can be read; it is destroyed at the end
    // of the test.
    ServiceController<RadioPlaybackService> service = Robolectric.buildService(RadioPlaybackService.class).create();
    NotificationManager notifications = service.get().getSystemService(NotificationManager.class);
    int before = plugin.events.size();
    // The same title twice and metadata without StreamTitle together must add exactly one
    // trackUpdate event.
    session().deliverMetadata("StreamTitle='A - B';");
    session().deliverMetadata("StreamTitle='A - B';");
    session().deliverMetadata("Other='x';");
    assertEquals(before + 1, plugin.events.size());
    assertEquals("trackUpdate {\"title\":\"A - B\"}", plugin.events.get(before));
    assertEquals("A - B", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    // Sent without an index through callPlugin, and only one main-looper task is run, so the
    // switch does not finish and the next title arrives mid-crossfade.
    activity.callPlugin(plugin, "play", new JSObject().put("stations", new JSONArray()
        .put(new JSObject().put("stationuuid", "s1").put("name", "Station 1").put("url", "http://b.invalid/"))));
    shadowOf(Looper.getMainLooper()).runOneTask();
    session().deliverMetadata("StreamTitle='C - D';");
    assertTrue(plugin.events.contains("trackUpdate {\"title\":\"C - D\"}"));
    // During the crossfade the title still reaches the page as an event, but the notification must
    // keep showing A - B.
    assertEquals("A - B", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    service.destroy();
  }

  @Test
  public void volumeStateAndStop() throws Exception {
    // getState is rejected while no station has been played.
    assertNotNull(call("getState", new JSObject()).error);
    play(0, "http://a.invalid/");
    call("setVolume", new JSObject().put("volume", 0.5));
    assertEquals(0.5f, session().getVolume(), 1e-6);
    // The test expects the result keys in the order state, playing, volume.
    assertEquals("{\"state\":3,\"playing\":true,\"volume\":0.5}", call("getState", new JSObject()).result.toString());

    assertTrue(call("stop", new JSObject()).resolved);
    // After stop the player must report playback state 1 and the plugin must have stopped the
    // service.
    assertEquals(1, session().getPlaybackState());
    assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
  }

  @Test
  public void pauseResumeAndReload() throws Exception {
    play(0, "http://a.invalid/");
    call("pause", new JSObject());
    assertFalse(session().isPlaying());
    call("resume", new JSObject());
    assertTrue(session().isPlaying());
    int before = plugin.events.size();
    call("reload", new JSObject());
    // Only events sent during reload are searched: a state 2, not playing, update must appear, and
    // the player must be back at state 3 afterwards.
    assertTrue(plugin.events.subList(before, plugin.events.size()).contains("playerState {\"state\":2,\"playing\":false}"));
    assertEquals(3, session().getPlaybackState());
  }

  /**
   * 100 mono 16-bit samples alternating +amplitude and -amplitude in 200 direct bytes, flipped so
   * the sink reads from the start; pcm(100) holds 100, -100, 100, and so on.
   */
  private static ByteBuffer pcm(short amplitude) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(200).order(ByteOrder.nativeOrder());
    for (int i = 0; i < 100; i++) buffer.putShort((short) (i % 2 == 0 ? amplitude : -amplitude));
    buffer.flip();
    return buffer;
  }

  @Test
  public void levelingRunsFirstAndEvensOutLoudness() throws Exception {
    play(0, "http://a.invalid/");
    OutputSink sink = session().sink;
    // Leveling must run before the other two processors so it sees the samples before they are
    // changed.
    assertTrue(sink.processors[0] instanceof LevelingAudioProcessor);
    assertTrue(sink.processors[1] instanceof SilenceSkippingProcessor);
    assertTrue(sink.processors[2] instanceof x_2);
    // The sink must be configured as 44.1 kHz mono 16-bit PCM before any write.
    sink.configure(new o_2(44100, 1, AudioFormat.ENCODING_PCM_16BIT));

    // The first quiet block must come out louder, but by no more than MAX_GAIN, so a sample of 100
    // must lie above 100 and at most 100 × MAX_GAIN.
    short quiet = sink.write(pcm((short) 100)).getShort(0);
    assertTrue(quiet > 100 && quiet <= 100 * LevelingAudioProcessor.MAX_GAIN);
    // Fifty loud blocks give the gain time to adapt, after which a 30000 sample must be turned
    // down, but by no more than MIN_GAIN.
    for (int i = 0; i < 50; i++) sink.write(pcm((short) 30000));
    short loud = sink.write(pcm((short) 30000)).getShort(0);
    assertTrue(loud < 30000 && loud >= 30000 * LevelingAudioProcessor.MIN_GAIN);

    try {
      // Only 16-bit PCM is accepted; float input must fail in configure with
      // IllegalArgumentException.
      new LevelingAudioProcessor().configure(new o_2(44100, 1, AudioFormat.ENCODING_PCM_FLOAT));
      throw new AssertionError("float PCM accepted");
    } catch (IllegalArgumentException expected) {
    }
  }
}
