// Stand-in for the media engine's extractor output.
package extractor;

public interface ExtractorOutput {
  TrackOutput track(int id, int type);
}
