// Stand-in for the media engine's media item DRM configuration.
package media;

import android.net.Uri;
import collect.ImmutableMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DrmConfiguration {
  public final UUID scheme;
  public final Uri licenseUri;
  public final boolean forceDefaultLicenseUri;
  public final ImmutableMap<String, String> licenseRequestHeaders;
  public final boolean multiSession;
  public final boolean playClearContentWithoutKey;
  public final List<Integer> forcedSessionTrackTypes;
  public final byte[] keySetId;

  public DrmConfiguration(UUID scheme, Uri licenseUri, boolean forceDefaultLicenseUri,
      Map<String, String> licenseRequestHeaders, boolean multiSession,
      boolean playClearContentWithoutKey, List<Integer> forcedSessionTrackTypes, byte[] keySetId) {
    this.scheme = scheme;
    this.licenseUri = licenseUri;
    this.forceDefaultLicenseUri = forceDefaultLicenseUri;
    this.licenseRequestHeaders = new ImmutableMap<>(licenseRequestHeaders);
    this.multiSession = multiSession;
    this.playClearContentWithoutKey = playClearContentWithoutKey;
    // The list and key set id array are stored as passed, so later caller changes show here; the
    // media engine copies both.
    this.forcedSessionTrackTypes = forcedSessionTrackTypes;
    this.keySetId = keySetId;
  }

  private List<Object> key() {
    return Arrays.asList(scheme, licenseUri, forceDefaultLicenseUri, licenseRequestHeaders, multiSession,
        playClearContentWithoutKey, forcedSessionTrackTypes, Arrays.toString(keySetId));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DrmConfiguration && key().equals(((DrmConfiguration) o).key());
  }

  @Override
  public int hashCode() {
    return key().hashCode();
  }
}
