// Stand-in for the media engine's WebVTT cue with its times.
package webvtt;

import cues.Cue;

public final class CueInfo {
  public final Cue cue;
  public final long startTimeUs;
  public final long endTimeUs;

  public CueInfo(Cue cue, long startTimeUs, long endTimeUs) {
    this.cue = cue;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }
}
