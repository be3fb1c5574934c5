// Stand-in for the media engine's batch of player events.
package media;

public final class PlayerEvents {}
