/*
 * Each get() resolves the activity, issue loader, audio helper and bus providers, then calls the
 * static providePresenter, which passes them to FragmentModule in that order and returns the
 * module's result after b_2.c. The factory keeps nothing but the module and the four providers.
 */
package app.di2;

import android.app.Activity;

import audio.AudioPlayerHelper;
import app.bus2.AudioPlayerObjectBus;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import m7.b_2;
import v9.a_2;

/**
 * Supplies an IssueOpener from FragmentModule.providePresenter. It is built from the Activity, an
 * IssueLoader, a AudioPlayerHelper and the AudioPlayerObjectBus.
 */
public final class ActivityScopedFactory implements a_2<IssueOpener> {

   private final FragmentModule module;
   private final a_2<Activity> activityProvider;
   /**
    * IssueLoader is the type ServiceModule.asPresenter returns, so this provider may yield an
    * IssueOpenManager.
    */
   private final a_2<IssueLoader> issueLoaderProvider;
   /**
    * Its value fills the AudioPlayerHelper argument of providePresenter, whatever the field name
    * suggests.
    */
   private final a_2<AudioPlayerHelper> fragmentAudioPodcastBindingProvider;
   private final a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider;

   /**
    * Only stores the references, and no provider is asked for a value until get().
    */
   public ActivityScopedFactory(FragmentModule module, a_2<Activity> activityProvider,
       a_2<IssueLoader> issueLoaderProvider,
       a_2<AudioPlayerHelper> fragmentAudioPodcastBindingProvider,
       a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
      this.module = module;
      this.activityProvider = activityProvider;
      this.issueLoaderProvider = issueLoaderProvider;
      this.fragmentAudioPodcastBindingProvider = fragmentAudioPodcastBindingProvider;
      this.audioPlayerObjectBusProvider = audioPlayerObjectBusProvider;
   }

   public static ActivityScopedFactory create(FragmentModule module,
       a_2<Activity> activityProvider, a_2<IssueLoader> issueLoaderProvider,
       a_2<AudioPlayerHelper> fragmentAudioPodcastBindingProvider,
       a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
      return new ActivityScopedFactory(module, activityProvider, issueLoaderProvider, fragmentAudioPodcastBindingProvider, audioPlayerObjectBusProvider);
   }

   public static IssueOpener providePresenter(FragmentModule module, Activity activity,
       IssueLoader issueLoader, AudioPlayerHelper fragmentAudioPodcastBinding,
       AudioPlayerObjectBus audioPlayerObjectBus) {
      return b_2.c(module.providePresenter(activity, issueLoader, fragmentAudioPodcastBinding, audioPlayerObjectBus));
   }

   @Override
   public IssueOpener get() {
      // Java evaluates these arguments left to right, so the activity provider is asked first and
      // the bus provider last. If any provider throws, the module is never reached. Each call asks
      // all four providers again.
      return providePresenter(module, activityProvider.get(), issueLoaderProvider.get(), fragmentAudioPodcastBindingProvider.get(), audioPlayerObjectBusProvider.get());
   }
}
