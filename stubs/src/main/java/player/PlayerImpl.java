// Stand-in for the media engine's player internals that TaggedHolder reads.
package player;

import android.os.Looper;

public final class PlayerImpl {
  public final Clock clock = new Clock();
  public final Looper looper;
  public int deviceId;

  public PlayerImpl(Looper looper) {
    this.looper = looper;
  }
}
