// Stand-in for the media engine's WebVTT cue-info comparator.
package compare;

import java.util.Comparator;
import webvtt.CueInfo;

public final class KindComparator implements Comparator<Object> {
  public KindComparator(int kind) {}

  @Override
  public int compare(Object a, Object b) {
    return Long.compare(((CueInfo) a).startTimeUs, ((CueInfo) b).startTimeUs);
  }
}
