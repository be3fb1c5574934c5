// Stand-in for the support library's input content info.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoImpl {
  Uri getContentUri();

  ClipDescription getDescription();

  Uri getLinkUri();

  Object getInputContentInfo();

  void requestPermission();
}
