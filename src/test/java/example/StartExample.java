/*
 * Drives the started app under Robolectric the way the web page would, and prints each plugin
 * event and call outcome instead of asserting on them. It starts MainActivity and plays station 0.
 * It then builds the playback service from the intent that play started and feeds a stream title
 * to the session player. Next it switches to station 1, waits out the crossfade, asks for the
 * state and sends an empty station list. Last, it prints the notification's title and text. The
 * test and show share the printed cursor, so each show prints only the events that arrived since
 * the previous one and then the call's outcome.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.getcapacitor.JSObject;
import com.getcapacitor.f0_2;
import engine.StreamPlayerImpl;
import io.github.double77x.radioscout.MainActivity;
import io.github.double77x.radioscout.audio.NativeAudioPlugin;
import io.github.double77x.radioscout.audio.RadioPlaybackService;
import java.time.Duration;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the web page's part against the started app and prints what the plugin does. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test
  public void playTwoStations() throws Exception {
    // setup() takes the activity through create, start and resume, so onCreate has already built
    // and loaded the registered plugins that getPlugin searches.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NativeAudioPlugin plugin = activity.getPlugin(NativeAudioPlugin.class);
    // Each station is a JSON object with stationuuid, name and url, and play chooses one by its
    // position in this array.
    JSONArray stations = new JSONArray()
        .put(new JSObject().put("stationuuid", "station-1").put("name", "First Station").put("url", "http://radio.invalid/one"))
        .put(new JSObject().put("stationuuid", "station-2").put("name", "Second Station").put("url", "http://radio.invalid/two"));

    f0_2 first = activity.callPlugin(plugin, "play", new JSObject().put("stations", stations).put("index", 0));
    // callPlugin returns as soon as the plugin method returns, so the main looper is idled to run
    // anything the call queued there before its outcome is printed.
    shadowOf(Looper.getMainLooper()).idle();
    show(first, plugin);
    // Robolectric only records a started service and never creates it, so the service is built
    // here from the recorded intent to make its notification readable later.
    Intent started = shadowOf(activity.getApplication()).getNextStartedService();
    RadioPlaybackService service = Robolectric.buildService(RadioPlaybackService.class, started).create().get();

    ((StreamPlayerImpl) NativeAudioPlugin.getSessionPlayer(plugin)).deliverMetadata("StreamTitle='First Artist - First Song';");
    f0_2 second = activity.callPlugin(plugin, "play", new JSObject().put("stations", stations).put("index", 1));
    // 1100 ms is past the 1000 ms by which NativeAudioPluginTest expects the crossfade to hand
    // over to the incoming player.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    show(second, plugin);
    f0_2 state = activity.callPlugin(plugin, "getState", new JSObject());
    shadowOf(Looper.getMainLooper()).idle();
    show(state, plugin);
    // NativeAudioPluginTest expects an empty station list to be rejected, so this prints an error
    // rather than a result.
    f0_2 empty = activity.callPlugin(plugin, "play", new JSObject().put("stations", new JSONArray()).put("index", 0));
    shadowOf(Looper.getMainLooper()).idle();
    show(empty, plugin);

    // Notification id 1 is the same id NativeAudioPluginTest reads, so this shows the last title
    // and text the service posted.
    Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(1);
    System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
        + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
  }

  /**
   * Index into plugin.events of the first event not yet printed; it only grows, across all show
   * calls in the test.
   */
  private int printed;

  /**
   * Prints the events added since the last call, advancing printed past them, then the call's
   * result if resolved or its error otherwise.
   */
  private void show(f0_2 call, NativeAudioPlugin plugin) {
    for (; printed < plugin.events.size(); printed++) System.out.println("event " + plugin.events.get(printed));
    System.out.println(call.methodName + ": " + (call.resolved ? "resolved " + call.result : "rejected: " + call.error));
  }
}
