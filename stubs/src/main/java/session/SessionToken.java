// Stand-in for the media session library's session token.
package session;

public final class SessionToken {}
