/*
 * Feeds section payloads to a reader that init supplies with timing, an output and track ids.
 */
package app.shared;

import extractor.ExtractorOutput;
import util.ParsableBytes;
import util.TimestampAdjuster;

public interface SectionPayloadReader {
  void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);

  void consume(ParsableBytes data);
}
