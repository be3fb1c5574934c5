// Stand-in for the media engine's stream player type.
package engine;

import control.PlayerHandle;

public interface StreamPlayer extends PlayerHandle {}
