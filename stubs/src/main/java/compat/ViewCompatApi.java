// Stand-in for the support library's view compat helper.
package compat;

import android.view.View;
import android.view.WindowInsets;

public final class ViewCompatApi {
  public static InsetsCompat getRootWindowInsets(View view) {
    WindowInsets insets = view.getRootWindowInsets();
    return insets == null ? null : new InsetsCompat(insets);
  }
}
