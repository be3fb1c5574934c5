// Stand-in for the media engine's extractors factory.
package extractor;

import android.net.Uri;
import java.util.Map;

public interface ExtractorsFactory {
  Extractor[] createExtractors(Uri uri, Map<?, ?> responseHeaders);
}
