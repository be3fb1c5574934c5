// Stand-in for the media engine's track output.
package extractor;

import media.Format;
import util.ParsableBytes;

public interface TrackOutput {
  void format(Format format);

  void sampleData(int length, ParsableBytes data);

  void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
