// Stand-in for the media engine's silence-skipping audio processor (off: pass-through).
package audio;

import androidx.media3.common.audio.o_2;
import androidx.media3.common.audio.r_2;
import java.nio.ByteBuffer;

public final class SilenceSkippingProcessor implements r_2 {
  private ByteBuffer output = a;

  @Override
  public o_2 configure(o_2 inputFormat) {
    return inputFormat;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public void queueInput(ByteBuffer input) {
    output = input;
  }

  @Override
  public ByteBuffer getOutput() {
    ByteBuffer result = output;
    output = a;
    return result;
  }
}
