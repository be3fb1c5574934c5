/*
 * Scales 16-bit PCM buffer by buffer, keeping its gain from one buffer to the next. configure
 * accepts the format unchanged, queueInput measures each buffer and rescales it into a fresh
 * direct buffer, and getOutput hands that buffer over once.
 */
package io.github.double77x.radioscout.audio;

import android.media.AudioFormat;

import androidx.media3.common.audio.o_2;
import androidx.media3.common.audio.r_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Evens out loudness between stations: each 16-bit PCM buffer's RMS moves a smoothed gain toward
 * the gain that brings the buffer to the target level.
 */
public final class LevelingAudioProcessor implements r_2 {

  /**
   * Levels are fractions of full scale, and the gain is held between a quarter and four times.
   */
  public static final float TARGET_RMS = 0.1f;
  public static final float MIN_GAIN = 0.25f;
  public static final float MAX_GAIN = 4f;
  public static final float SMOOTHING = 0.2f;

  public float gain = 1f;
  private boolean active;
  private ByteBuffer output = a;

  @Override
  public o_2 configure(o_2 inputFormat) {
    // Only 16-bit PCM is accepted, because queueInput reads every sample as a short.
    if (inputFormat.encoding != AudioFormat.ENCODING_PCM_16BIT) {
      throw new IllegalArgumentException("Unhandled encoding: " + inputFormat.encoding);
    }
    active = true;
    return inputFormat;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public void queueInput(ByteBuffer input) {
    // order() sets native byte order on the input buffer itself and returns that same buffer.
    ByteBuffer samples = input.order(ByteOrder.nativeOrder());
    int count = samples.remaining() / 2;
    double sum = 0;
    for (int i = 0; i < count; i++) {
      // Absolute reads leave the position alone for the scaling pass below; dividing by 32768 maps
      // each sample to the range -1 up to just under 1.
      double sample = samples.getShort(samples.position() + 2 * i) / 32768.0;
      sum += sample * sample;
    }
    // An empty or silent buffer leaves gain unchanged, which also avoids a division by zero.
    if (count > 0 && sum > 0) {
      // Example: RMS 0.05 wants gain 2, and one step from gain 1 moves it to 1.2; RMS 0.01 would
      // want 10, clamped to 4.
      float desired = (float) (TARGET_RMS / Math.sqrt(sum / count));
      desired = Math.max(MIN_GAIN, Math.min(MAX_GAIN, desired));
      gain += (desired - gain) * SMOOTHING;
    }
    output = ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder());
    for (int i = 0; i < count; i++) {
      // The just-updated gain applies to this same buffer, and these relative reads consume the
      // input. Example: 20000 at gain 2 is 40000, clipped to 32767.
      int scaled = Math.round(samples.getShort() * gain);
      output.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled)));
    }
    output.flip();
  }

  @Override
  public ByteBuffer getOutput() {
    // Each output buffer is handed out only once; later calls get a until the next queueInput.
    ByteBuffer result = output;
    output = a;
    return result;
  }
}
