// Stand-in for the media engine's media metadata.
package media;

import android.net.Uri;

public final class MediaMetadata {
  public final byte[] artworkData;
  public final Uri artworkUri;

  public MediaMetadata(byte[] artworkData, Uri artworkUri) {
    this.artworkData = artworkData;
    this.artworkUri = artworkUri;
  }
}
