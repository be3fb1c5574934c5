// Stand-in for the media engine's MIME type helpers.
package media;

import android.content.Intent;

public final class MimeTypes {
  public static String normalize(String mimeType) {
    return Intent.normalizeMimeType(mimeType);
  }
}
