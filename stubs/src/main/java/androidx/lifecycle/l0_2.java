// Stand-in for the lifecycle library's view-model factory.
package androidx.lifecycle;

import extras.CreationExtras;

public interface l0_2 {
  j0_2 H(Class<?> modelClass, CreationExtras extras);

  j0_2 d(Class<?> modelClass);
}
