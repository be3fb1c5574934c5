// Stand-in for the media engine's default DRM session manager.
package drm;

import androidx.media3.common.audio.c_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import support.LoadErrorPolicy;

public final class DefaultDrmSessionManager implements DrmSessionManager {
  public final UUID scheme;
  public final c_2 callback;
  public final Map<String, String> keyRequestParameters;
  public final boolean multiSession;
  public final int[] trackTypes;
  public final boolean playClearContentWithoutKey;
  public final LoadErrorPolicy loadErrorPolicy;
  public final List<Object> sessions = new ArrayList<>();
  public byte[] offlineLicenseKeySetId;

  /**
   * Only stores its arguments and never fills sessions; Media3's manager opens DRM sessions when a
   * player acquires one.
   */
  public DefaultDrmSessionManager(UUID scheme, c_2 callback, Map<String, String> keyRequestParameters,
      boolean multiSession, int[] trackTypes, boolean playClearContentWithoutKey,
      LoadErrorPolicy loadErrorPolicy) {
    this.scheme = scheme;
    this.callback = callback;
    this.keyRequestParameters = keyRequestParameters;
    this.multiSession = multiSession;
    this.trackTypes = trackTypes;
    this.playClearContentWithoutKey = playClearContentWithoutKey;
    this.loadErrorPolicy = loadErrorPolicy;
  }
}
