/*
 * Each get() asks FragmentModule.provideActivity again for the Activity and returns it after
 * b_2.c; create and the constructor are interchangeable.
 */
package app.di2;

import android.app.Activity;

import m7.b_2;
import v9.a_2;

public final class ActivityProviderFactory implements a_2<Activity> {

   private final FragmentModule module;

   public ActivityProviderFactory(FragmentModule module) {
      this.module = module;
   }

   public static ActivityProviderFactory create(FragmentModule module) {
      return new ActivityProviderFactory(module);
   }

   /**
    * A static form of get() that works with any module and needs no factory instance.
    */
   public static Activity provideActivity(FragmentModule module) {
      return b_2.c(module.provideActivity());
   }

   @Override
   public Activity get() {
      return provideActivity(module);
   }
}
