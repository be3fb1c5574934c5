// Stand-in for the media session library's listener key.
package listeners;

public final class CallbackKey {}
