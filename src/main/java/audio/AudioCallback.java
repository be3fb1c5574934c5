/*
 * Single-method callback that receives a PlayerHandle to act on.
 */
package audio;

import control.PlayerHandle;

public interface  AudioCallback {

  public void accept(PlayerHandle player);
}
