// Stand-in for the media engine's extractor.
package extractor;

import java.io.IOException;
import java.util.List;
import load.MediaPeriodOutput;

public interface Extractor {
  boolean sniff(ExtractorInputImpl input) throws IOException;

  List<?> getSniffFailureDetails();

  void init(MediaPeriodOutput output);
}
