// Stand-in for the support library's font callback.
package support;

import android.graphics.Typeface;

public interface FontCallback {
  void onFontRetrieved(Typeface typeface);

  void onFailed();
}
