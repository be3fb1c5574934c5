// Stand-in for the support library's window insets wrapper.
package compat;

import android.view.WindowInsets;

public final class InsetsCompat {
  public final WindowInsets impl;

  public InsetsCompat(WindowInsets impl) {
    this.impl = impl;
  }
}
