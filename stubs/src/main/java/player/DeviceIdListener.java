// Stand-in for the media engine's virtual device id listener.
package player;

import app.shared.TaggedHolder;
import java.util.function.IntConsumer;

public final class DeviceIdListener implements IntConsumer {
  private final TaggedHolder holder;

  public DeviceIdListener(TaggedHolder holder) {
    this.holder = holder;
  }

  @Override
  public void accept(int deviceId) {
    ((PlayerImpl) holder.getThird()).deviceId = deviceId;
  }
}
