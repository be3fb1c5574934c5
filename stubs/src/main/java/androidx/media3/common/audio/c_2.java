// Stand-in for the media engine's HTTP DRM license-request callback.
package androidx.media3.common.audio;

import datasource.HttpDataSourceFactory;
import java.util.HashMap;

public final class c_2 {
  public final String licenseUri;
  public final boolean forceDefaultLicenseUri;
  public final HttpDataSourceFactory dataSourceFactory;
  public final HashMap<String, String> j = new HashMap<>();

  /**
   * Only stores its arguments; Media3's HTTP callback also sends provisioning and key requests.
   */
  public c_2(String licenseUri, boolean forceDefaultLicenseUri, HttpDataSourceFactory dataSourceFactory) {
    this.licenseUri = licenseUri;
    this.forceDefaultLicenseUri = forceDefaultLicenseUri;
    this.dataSourceFactory = dataSourceFactory;
  }
}
