/*
 * Supplies the Activity held by an ActivityModule; get() delegates to the static provideActivity,
 * which reads it through getActivity, so every call returns whatever the module holds at that
 * moment.
 */
package app.di2;

import android.app.Activity;

/**
 * Factory for the current {@link Activity}.
 */
public final class ActivityFactory implements v9.a_2<Activity> {
  private final ActivityModule module;

  public ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityFactory create(ActivityModule module) {
    return new ActivityFactory(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    return m7.b_2.c(
        instance.getActivity());
  }
}
