// Stand-in for the media engine's speed and pitch processor: inactive at speed 1, pitch 1, so the sink skips it.
package androidx.media3.common.audio;

import java.nio.ByteBuffer;

/**
 * Always inactive, since isActive is inherited; Media3's SonicAudioProcessor becomes active once
 * speed or pitch differs from 1.
 */
public final class x_2 implements r_2 {
  public int b;
  public float c;
  public float d;
  public o_2 e;
  public o_2 f;
  public o_2 g;
  public o_2 h;
  public ByteBuffer k;
  public ByteBuffer l = a;
}
