// Stand-in for the media session library's per-session state.
package player;

public final class SessionState {
  public int refCount;
}
