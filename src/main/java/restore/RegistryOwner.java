/*
 * Adds access to a StateRegistry on top of r_2.
 */
package restore;

import androidx.lifecycle.r_2;

public interface RegistryOwner extends r_2 {

  StateRegistry getRegistry();
}
