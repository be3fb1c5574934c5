// Stand-in for the bridge library's host callback adapter.
package common;

import app.shared.TaggedHolder;

public final class HostCallbackAdapter {
  public final TaggedHolder holder;

  public HostCallbackAdapter(TaggedHolder holder) {
    this.holder = holder;
  }
}
