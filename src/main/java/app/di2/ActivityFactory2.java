/*
 * Supplies the Activity that a DialogFragmentHelper holds: get() passes the stored helper to
 * provideActivity, which reads getActivity() at that moment and passes it through m7.b_2.c.
 */
package app.di2;

import android.app.Activity;

@SuppressWarnings("all")
public final class ActivityFactory2 implements v9.a_2<Activity> {
  private final DialogFragmentHelper module;

  public ActivityFactory2(DialogFragmentHelper module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityFactory2 create(DialogFragmentHelper module) {
    return new ActivityFactory2(module);
  }

  public static Activity provideActivity(DialogFragmentHelper instance) {
    return m7.b_2.c(instance.getActivity());
  }
}
