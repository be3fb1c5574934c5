/*
 * Robolectric tests drive TaggedHolder through the media roles its constructors select: a subtitle
 * cue timeline, a playlist line source, a section payload reader writing to a TrackOutput,
 * extractor selection by sniffing, a DRM session manager cache and a set of codecs under loudness
 * control. Fake extractors count their sniff and init calls, and the fake track output records
 * every call as a string. Each test asserts on those counts and strings, or on what the holder
 * returns.
 */
package app.shared;

import static org.junit.Assert.*;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import cues.Cue;
import drm.DefaultDrmSessionManager;
import drm.DrmSessionManager;
import extractor.Extractor;
import extractor.ExtractorInputImpl;
import extractor.TrackOutput;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.*;
import load.UnrecognizedInputException;
import media.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import util.ParsableBytes;
import util.TimestampAdjuster;
import webvtt.CueInfo;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderMediaTest {
  /**
   * Fake extractor whose sniff result is fixed; sniffs and inits count how often selection touches
   * it.
   */
  static class A implements Extractor {
    boolean ok;
    int sniffs, inits;
    A(boolean k) { ok = k; }
    public boolean sniff(ExtractorInputImpl in) {
      sniffs++;
      return ok;
    }
    /**
     * Reports its simple class name, which the unrecognized-input exception collects.
     */
    public List<?> getSniffFailureDetails() { return List.of(getClass().getSimpleName()); }
    public void init(load.MediaPeriodOutput o) { inits++; }
  }

  /**
   * Exists so failure details and the error message show a second name.
   */
  static class B extends A { B(boolean k) { super(k); } }

  static Cue cue(String text) {
    // Every cue starts with line -Float.MAX_VALUE; the assertions show the holder replacing it
    // with computed lines.
    return new Cue(text, null, null, null, -Float.MAX_VALUE, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0);
  }

  static String lines(List<?> cues) {
    // Renders each cue as its text followed by its line, so cue a with line -1.0 becomes a-1.0.
    return cues.stream().map(c -> ((Cue) c).text + "" + ((Cue) c).line).toList().toString();
  }

  @Test public void subtitleCues() {
    // Cue a spans 0 to 2 and b spans 1 to 3, and the event times come back sorted as 0 to 3
    // despite the b, a order.
    TaggedHolder s = new TaggedHolder(new ArrayList<>(List.of(new CueInfo(cue("b"), 1, 3), new CueInfo(cue("a"), 0, 2))));
    assertEquals(4, s.getEventTimeCount());
    for (int i = 0; i < 4; i++) assertEquals(i, s.getEventTime(i));
    // The next index is the first event strictly after the given time: after 1 comes index 2, and
    // after 4 there is none, so -1.
    assertEquals(2, s.getNextEventTimeIndex(1));
    assertEquals(-1, s.getNextEventTimeIndex(4));
    assertEquals("[a-1.0]", lines(s.getCues(0)));
    // At time 1 both cues show, a on line -1 and b on -2; at 2 a has ended and b moves to -1, and
    // at 3 nothing is left.
    assertEquals("[a-1.0, b-2.0]", lines(s.getCues(1)));
    assertEquals("[b-1.0]", lines(s.getCues(2)));
    assertEquals("[]", lines(s.getCues(3)));
    // Indexes outside 0 to 3 throw instead of being clamped.
    assertThrows(IllegalArgumentException.class, () -> s.getEventTime(4));
    assertThrows(IllegalArgumentException.class, () -> s.getEventTime(-1));
  }

  @Test public void playlistLines() throws Exception {
    // Queued lines come first and untouched; reader lines are trimmed and blank ones skipped, and
    // an exhausted source throws.
    TaggedHolder r = new TaggedHolder(new ArrayDeque<>(List.of(" p ")), new BufferedReader(new StringReader(" r1 \n\n  \nr2")));
    assertEquals(" p ", r.nextLine());
    assertEquals("r1", r.nextLine());
    assertEquals("r2", r.nextLine());
    assertThrows(NoSuchElementException.class, r::nextLine);
  }

  @Test public void sectionReader() {
    List<String> out = new ArrayList<>();
    TrackOutput track = new TrackOutput() {
      public void format(Format f) { out.add(f.containerMimeType + " " + f.sampleMimeType + " " + f.subsampleOffsetUs); }
      public void sampleData(int n, ParsableBytes d) { out.add("data " + n); }
      public void sampleMetadata(long t, int flags, int n, int o, Object c) { out.add(t + " " + flags + " " + n); }
    };
    TaggedHolder r = new TaggedHolder("text/x", 0);
    TimestampAdjuster adj = new TimestampAdjuster(0);
    // Ids start at 7, so the first record is id 7 with type 5.
    r.init(adj, (id, type) -> { out.add(id + "/" + type); return track; }, new TrackIdGenerator(7, 3));
    Runnable feed = () -> r.consume(new ParsableBytes(new byte[3]));
    // On the first feed the offset is still 0: only a format with subsample offset Long.MAX_VALUE
    // appears, and no sample is written.
    feed.run();
    adj.timestampOffsetUs = 50;
    adj.lastUnadjustedTimestampUs = 100;
    // With offset 50 and last unadjusted time 100, the format is re-sent with 50 and the sample is
    // stamped 150; the next feed at the same offset sends no new format.
    feed.run();
    feed.run();
    adj.timestampOffsetUs = 60;
    // Moving the offset to 60 re-sends the format and stamps 160, so the format follows each
    // offset change.
    feed.run();
    String f = "video/mp2t text/x ";
    assertEquals(List.of("7/5", f + Long.MAX_VALUE, f + 50, "data 3", "150 1 3", "data 3", "150 1 3",
        f + 60, "data 3", "160 1 3"), out);
  }

  @Test public void extractorSelection() throws Exception {
    // Every read reports all requested bytes as read.
    datasource.DataReader data = (b, o, n) -> n;
    Uri uri = Uri.parse("x:y");
    A only = new A(false);
    TaggedHolder h = new TaggedHolder((u, m) -> new Extractor[] {only});
    // Position is -1 before any read and then equals the position passed in.
    assertEquals(-1, h.getPosition());
    h.readWithExtractors(data, uri, null, 5, -1, null);
    assertEquals(5, h.getPosition());
    // A lone extractor is initialised without being sniffed.
    assertEquals(0, only.sniffs);
    assertEquals(1, only.inits);

    A a = new A(false), late = new A(true);
    B b = new B(true);
    h = new TaggedHolder((u, m) -> new Extractor[] {a, b, late});
    h.readWithExtractors(data, uri, null, 0, -1, null);
    h.readWithExtractors(data, uri, null, 9, -1, null);
    assertEquals(9, h.getPosition());
    // a fails its sniff, b passes and is initialised, and late is never tried; the second read
    // reuses b without sniffing again.
    assertEquals(List.of(1, 0, 1, 1, 0, 0), List.of(a.sniffs, a.inits, b.sniffs, b.inits, late.sniffs, late.inits));

    TaggedHolder none = new TaggedHolder((u, m) -> new Extractor[] {new A(false), new B(false)});
    UnrecognizedInputException e = assertThrows(UnrecognizedInputException.class,
        () -> none.readWithExtractors(data, uri, null, 0, -1, null));
    // When every sniff fails, the message lists the simple names in order.
    assertEquals("None of the available extractors (A, B) could read the stream.", e.getMessage());
    assertEquals(List.of("A", "B"), e.sniffFailureDetails);
  }

  static MediaItem item(List<Integer> types, byte[] keySetId) {
    // Builds an item whose DRM config carries the header map, the media types and an optional key
    // set id.
    return new MediaItem(new LocalConfiguration(new DrmConfiguration(new UUID(1, 2),
        Uri.parse("https://l"), false, Map.of("H", "v"), false, false, types, keySetId)));
  }

  @Test public void drmSessionCache() {
    TaggedHolder h = new TaggedHolder(0);
    // An item without DRM config gets the shared DRM_UNSUPPORTED manager.
    assertSame(DrmSessionManager.DRM_UNSUPPORTED, h.acquireDrmSession(new MediaItem(new LocalConfiguration(null))));
    byte[] key = {1};
    DefaultDrmSessionManager m = (DefaultDrmSessionManager) h.acquireDrmSession(item(List.of(1, 2), key));
    // A fresh but equal key array returns the same manager, so the cache compares key contents.
    assertSame(m, h.acquireDrmSession(item(List.of(1, 2), new byte[] {1})));
    // A different type list makes a new manager, which is then cached in turn.
    DrmSessionManager m2 = h.acquireDrmSession(item(List.of(1), key));
    assertNotSame(m, m2);
    assertSame(m2, h.acquireDrmSession(item(List.of(1), key)));
    // The headers reach the callback, and the key set id is stored as a copy with equal contents.
    assertEquals(Map.of("H", "v"), m.callback.j);
    assertArrayEquals(key, m.offlineLicenseKeySetId);
    assertNotSame(key, m.offlineLicenseKeySetId);
    // Type list [3] is refused, and the identical request is refused again.
    assertThrows(IllegalArgumentException.class, () -> h.acquireDrmSession(item(List.of(3), null)));
    assertThrows(IllegalArgumentException.class, () -> h.acquireDrmSession(item(List.of(3), null)));
  }

  @Test public void loudnessCodecs() throws Exception {
    MediaFormat f = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("dec").setCapabilities(
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).build()).build());
    MediaCodec ok = MediaCodec.createByCodecName("dec"), raw = MediaCodec.createByCodecName("dec");
    ok.configure(f, null, null, 0); // an unconfigured codec has no format, so the controller refuses it
    TaggedHolder h = new TaggedHolder(13);
    Set<MediaCodec> tracked = (Set<MediaCodec>) h.getFirst();
    tracked.addAll(List.of(ok, raw));
    // Resetting keeps only codecs the controller accepted, so the unconfigured one leaves the
    // tracked set.
    h.resetLoudnessController(1);
    assertEquals(Set.of(ok), tracked);
    h.removeCodec(raw); // the controller throws for a codec it does not hold
    // Removing ok empties the set and takes it off the controller, which then refuses to remove it
    // again.
    h.removeCodec(ok);
    assertTrue(tracked.isEmpty());
    LoudnessCodecController c = (LoudnessCodecController) h.getThird();
    assertThrows(IllegalArgumentException.class, () -> c.removeMediaCodec(ok));
  }
}
