// Stand-in for the media engine's silence-skipping audio processor (off: inactive, so the sink skips it).
package audio;

import androidx.media3.common.audio.r_2;

public final class SilenceSkippingProcessor implements r_2 {}
