// Stand-in for the bridge's keyboard plugin state.
package keyboard;

import android.view.View;

public final class KeyboardHandler {
  public final View view;
  public final KeyboardListener listener;

  public KeyboardHandler(View view, KeyboardListener listener) {
    this.view = view;
    this.listener = listener;
  }
}
