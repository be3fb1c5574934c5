// Stand-in for the media engine's audio processor interface; the defaults are an inactive processor, which the sink skips.
package androidx.media3.common.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Has none of the flush, reset or end-of-stream calls that Media3's AudioProcessor declares.
 */
public interface r_2 {
  ByteBuffer a = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  default o_2 configure(o_2 inputFormat) {
    return inputFormat;
  }

  default boolean isActive() {
    return false;
  }

  default void queueInput(ByteBuffer input) {}

  default ByteBuffer getOutput() {
    return a;
  }
}
