// Stand-in for the support library's font-retrieved task.
package font;

import android.graphics.Typeface;
import support.FontCallback;

public final class FontRetrievedRunnable implements Runnable {
  private final FontCallback callback;
  private final Typeface typeface;

  public FontRetrievedRunnable(FontCallback callback, Typeface typeface, int kind) {
    this.callback = callback;
    this.typeface = typeface;
  }

  @Override
  public void run() {
    callback.onFontRetrieved(typeface);
  }
}
