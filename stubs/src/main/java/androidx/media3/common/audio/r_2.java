// Stand-in for the media engine's audio processor interface.
package androidx.media3.common.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface r_2 {
  ByteBuffer a = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  o_2 configure(o_2 inputFormat);

  boolean isActive();

  void queueInput(ByteBuffer input);

  ByteBuffer getOutput();
}
