/*
 * Static setters that store a FileUtil and an OnboardingVersionPresenter into the fragment's
 * package-private imageLoader and presenter fields, overwriting earlier values.
 */
package onboarding;

import app.util.FileUtil;

public final class OnboardingVersionInjector {

    public static void injectImageLoader(OnboardingVersionFragment instance, FileUtil implementation) {
        instance.imageLoader = implementation;
    }

    public static void injectPresenter(OnboardingVersionFragment instance, OnboardingVersionPresenter implementation) {
        instance.presenter = implementation;
    }
}
