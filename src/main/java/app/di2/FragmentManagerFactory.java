/*
 * Supplies the FragmentManager that DialogFragmentHelper.getFragmentManager returns at the moment
 * get() is called; nothing is stored, so each call asks the helper again.
 */
package app.di2;

import androidx.fragment.app.FragmentManager;

@SuppressWarnings("all")
public final class FragmentManagerFactory implements v9.a_2<FragmentManager> {
  private final DialogFragmentHelper module;

  public FragmentManagerFactory(DialogFragmentHelper module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }

  public static FragmentManagerFactory create(DialogFragmentHelper module) {
    return new FragmentManagerFactory(module);
  }

  public static FragmentManager provideFragmentManager(DialogFragmentHelper instance) {
    return m7.b_2.c(instance.getFragmentManager());
  }
}
