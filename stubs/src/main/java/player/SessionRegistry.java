// Stand-in for the media session library's session registry.
package player;

import java.util.HashMap;
import session.SessionToken;

public final class SessionRegistry {
  public final HashMap<SessionToken, SessionState> states = new HashMap<>();
}
