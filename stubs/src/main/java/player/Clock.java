// Stand-in for the media engine's clock.
package player;

import android.os.Handler;
import android.os.Looper;

public final class Clock {
  public Handler createHandler(Looper looper, Handler.Callback callback) {
    return new Handler(looper, callback);
  }
}
